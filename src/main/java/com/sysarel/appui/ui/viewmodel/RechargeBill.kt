/*
 * Calls the client's rechargeBill with the cached token, then the bill id and payment password.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun rechargeBill(billId: String, payPass: String) =
    Client.create().rechargeBill(PreferenceCache.getToken(), billId, payPass)
