/*
 * Calls the client's pushRate with the cached token first, then the four arguments unchanged and
 * in order.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun pushRate(rateType: String, moneyType: String, rateNum: String, payPass: String) =
    Client.create().pushRate(PreferenceCache.getToken(), rateType, moneyType, rateNum, payPass)
