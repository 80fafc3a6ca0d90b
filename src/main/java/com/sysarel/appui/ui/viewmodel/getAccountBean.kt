package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.getAccountBean(): BaseRes<AccountBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()

    // Takes no user id; the request carries only the cached token.
    return service.getAccountBean(accessToken = token)
}
