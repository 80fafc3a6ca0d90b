/*
 * Fetches business collection info through selBusinessCollection, passing only the token read from
 * PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getCollectionInfo() = run {
    val services = Client.create()
    val token = PreferenceCache.getToken()
    services.selBusinessCollection(token)
}
