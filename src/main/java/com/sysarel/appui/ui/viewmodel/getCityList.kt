/*
 * Fetches cities through the client's getAreaList with the given id, the same request getAreaList
 * makes, and sends no token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

public suspend fun getCityList(id: Int) = run {
    val services = Client.create()
    services.getAreaList(id)
}
