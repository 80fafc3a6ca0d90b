/*
 * Requests an Alipay truename URL by passing the cached token, followed by the caller's name, card
 * and return URL unchanged and in that order.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getAlipayTruenameUrl(
    trueName: String,
    customerCard: String,
    returnUrl: String
) = run {
    val services = Client.create()
    val token = PreferenceCache.getToken()
    services.getAlipayTruenameUrl(token, trueName, customerCard, returnUrl)
}
