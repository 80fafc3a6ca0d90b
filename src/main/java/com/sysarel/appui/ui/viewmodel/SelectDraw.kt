/*
 * Calls selectDraw with the cached token, the given pageNum and a fixed "30" string.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectDraw(pageNum: String) =
    Client.create().selectDraw(PreferenceCache.getToken(), pageNum, 30.toString())
