/*
 * Calls the client's pushFinanc with the cached token first, then the four arguments in their
 * given order.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun pushFinanc(interestCoin: String, interestNum: String, interestId: String, payPass: String) =
    Client.create().pushFinanc(PreferenceCache.getToken(), interestCoin, interestNum, interestId, payPass)
