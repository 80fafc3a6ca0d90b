/*
 * Calls selectFinancList with the cached token and two fixed "1" strings; it takes no input.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectFinancList() =
    Client.create().selectFinancList(PreferenceCache.getToken(), "1", "1")
