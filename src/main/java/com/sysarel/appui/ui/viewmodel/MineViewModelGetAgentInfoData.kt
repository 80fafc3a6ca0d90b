package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//-----------------------申请成为茶商报单-------------
suspend fun getAgentInfoData() =  Client.create().getAgentInfoData(
    PreferenceCache.getToken()
)
