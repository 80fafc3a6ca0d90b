package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//拉取用户信息
suspend fun CommonViewModel.getFriendInfo(customerId: String): BaseRes<FriendShipInfoBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    // Keyed by customerId, whereas getFriendAccIdInfo sends the same value as accId.
    return service.getFriendData(
        accessToken = token, customerId = customerId
    )
}
