/*
 * Suspends while requesting team data, sending the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun myTeamData() = Client.create().getMyTeamData(PreferenceCache.getToken())
