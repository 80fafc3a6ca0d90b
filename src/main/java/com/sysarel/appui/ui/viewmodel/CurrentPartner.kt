/*
 * Suspends while requesting the current partner, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun currentPartner() = Client.create().getCurrentPartner(PreferenceCache.getToken())
