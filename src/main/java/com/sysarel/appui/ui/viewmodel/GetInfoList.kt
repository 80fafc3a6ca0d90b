/*
 * Loads one page of info items of the given type, thirty per page, with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getInfoList(pageNum: Int, type: Int) = Client.create().getInfoList(PreferenceCache.getToken(), pageNum, 30, type)
