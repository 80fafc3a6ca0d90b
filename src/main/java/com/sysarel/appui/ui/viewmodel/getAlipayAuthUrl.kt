/*
 * Calls Client.create() on every call and requests the Alipay auth URL, passing the token read
 * from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getAlipayAuthUrl() = run {
    val services = Client.create()
    val token = PreferenceCache.getToken()
    services.getAlipayAuthUrl(token)
}
