/*
 * Requests the invite URL with the token held in PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getInviteUrl() = Client.create().getInviteUrl(PreferenceCache.getToken())
