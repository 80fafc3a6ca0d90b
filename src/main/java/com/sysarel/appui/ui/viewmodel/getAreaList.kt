/*
 * Asks the client for the area list of the given id, sending no token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

public suspend fun getAreaList(id: Int) = run {
    val services = Client.create()
    services.getAreaList(id)
}
