/*
 * Fetches one page of works of the given type, sending the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun requestWorksList(pageNum: Int, pageSize: Int, type: Int) = Client.create().selWorksList(PreferenceCache.getToken(),pageNum,pageSize,type)
