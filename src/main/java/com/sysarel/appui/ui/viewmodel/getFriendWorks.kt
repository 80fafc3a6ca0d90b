package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//作品列表
suspend fun CommonViewModel.getFriendWorks(
    id: String, pageNum: Int
): BaseRes<FriendShipWorksBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    // Callers choose only pageNum; page size stays at 30, matching getFriendLikeWorks.
    return service.getFriendWorks(
        accessToken = token, customerId = id, pageNum = pageNum, pageSize = 30
    )
}
