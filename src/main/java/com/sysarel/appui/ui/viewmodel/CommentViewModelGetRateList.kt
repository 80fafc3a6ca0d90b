package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 获取排行榜
 */
 suspend fun getRateList() =
        Client.create().selectRateList(PreferenceCache.getToken(),"1",30.toString())
