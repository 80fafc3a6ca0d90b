/*
 * Calls Client.create() on every call, then asks it for the Ali auth status using the token read
 * from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getAliTruenameStatus() = run {
    val services = Client.create()
    val token = PreferenceCache.getToken()
    services.getAliAuthStatus(token)
}
