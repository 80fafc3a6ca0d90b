package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 收益列表
 */
suspend fun selectProfitList(
    pageNum: String,
    profitType: String,
    dataName: String
) =
    Client.create().selectProfitList(PreferenceCache.getToken(), pageNum, 30.toString(), profitType, dataName)
