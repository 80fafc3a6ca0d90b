/*
 * Looks up business collection info by an address string, passing it with the cached token to
 * selBusinessCollectionByCode.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getCollectionInfoByAddress(address: String) =
    run {
        val services = Client.create()
        val token = PreferenceCache.getToken()
        services.selBusinessCollectionByCode(token, address)
    }
