/*
 * Sends a friend request for userId through the service from Client.create(), authenticated with
 * the stored PreferenceCache token, and returns the reply unchanged.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.addFriend(
    userId: String
): BaseBean<Any> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.requestToBeFriend(token, userId)
}
