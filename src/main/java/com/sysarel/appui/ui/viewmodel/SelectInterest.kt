/*
 * Wraps the client's getInterest, not a selectInterest call, and passes only the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectInterest() =
    Client.create().getInterest(PreferenceCache.getToken())
