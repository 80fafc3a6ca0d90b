/*
 * Loads one page of getMyWorks results, thirty per page, with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getMydWorks(pageNum: Int) = Client.create().getMyWorks(PreferenceCache.getToken(),pageNum,30)
