/*
 * Suspending call that passes the string map unchanged to Client.modifyUserInfo, with no token
 * added.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

suspend fun MineViewModel.modifyUserInfo(map: Map<String, String>) =
    Client.create().modifyUserInfo(map)
