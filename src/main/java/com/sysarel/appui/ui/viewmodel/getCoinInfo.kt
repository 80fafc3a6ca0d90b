package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.getCoinInfo(id: String): BaseRes<AccountBean.AssetsList> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    // Looks up one asset entry by id under the current token.
    return service.getCoinInfo(
        accessToken = token,
        id = id
    )
}
