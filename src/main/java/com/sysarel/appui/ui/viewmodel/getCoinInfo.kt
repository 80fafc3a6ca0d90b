/*
 * Fetches coin asset data for id with the stored token, passing token and id as named arguments so
 * their order cannot be swapped, and returns the BaseBean unmodified.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.entity.CoinAssetBean

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.getCoinInfo(id: String): BaseBean<CoinAssetBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.getCoinInfo(
        token = token,
        id = id
    )
}
