/*
 * Loads a UserBean for customerId through getFriendData with the PreferenceCache token and returns
 * it unchanged; it differs from getFriendAccIdInfo only in the service method called.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.entity.UserBean

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//拉取用户信息
suspend fun CommonViewModel.getFriendInfo(customerId: String): BaseBean<UserBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.getFriendData(
        token, customerId
    )
}
