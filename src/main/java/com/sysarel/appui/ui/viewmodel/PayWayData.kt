/*
 * Suspends while requesting pay-way data, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun payWayData() = Client.create().getPayWayData(PreferenceCache.getToken())
