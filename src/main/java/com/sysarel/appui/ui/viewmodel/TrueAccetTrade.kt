package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//确认订单
internal suspend fun trueAccetTrade(id: String) = Client.create().trueTrade(
        PreferenceCache.getToken(),
        id
    )
