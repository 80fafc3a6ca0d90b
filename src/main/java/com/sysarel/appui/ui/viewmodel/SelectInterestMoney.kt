/*
 * Requests interest money from Client using the cached token; the result is returned untyped.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectInterestMoney(): Any? {
    return Client.create().getInterestMoney(PreferenceCache.getToken())
}
