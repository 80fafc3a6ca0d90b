/*
 * Suspending call that forwards the given map to Client.pushPayWay without adding a token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

suspend fun MineViewModel.pushPayWay(map: HashMap<String, String>) =
    Client.create().pushPayWay(map)
