/*
 * Loads one page of notices for the given type, thirty per page, with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getNoticeData(type: Int,pageNum: Int) = Client.create().getNoticeData(PreferenceCache.getToken(),type,pageNum,30)
