/*
 * Suspends while requesting the pay URL, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun payUrl() = Client.create().getPayUrl(PreferenceCache.getToken())
