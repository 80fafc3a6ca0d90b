/*
 * Requests pay URL data for an order id and type, with the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getPayOrderUrl(type: Int,orderId: String)=Client.create().getPayUrlData(PreferenceCache.getToken(), type, orderId)
