/*
 * Suspends while requesting the partner list, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun partnerList() = Client.create().getPartnerList(PreferenceCache.getToken())
