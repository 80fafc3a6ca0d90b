/*
 * Calls selectProfitGroupList with the cached token, pageNum, a fixed "30" string and id, in that
 * order.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectProfitGroupList(pageNum: String, id: String) =
    Client.create().selectProfitGroupList(
        PreferenceCache.getToken(),
        pageNum,
        30.toString(),
        id
    )
