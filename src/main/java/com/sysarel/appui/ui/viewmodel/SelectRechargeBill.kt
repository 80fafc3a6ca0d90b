package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 充值记录
 */
suspend fun selectRechargeBill(
    pageNum: String
) =
    Client.create().selectRechargeBill(PreferenceCache.getToken(), pageNum, 30.toString())
