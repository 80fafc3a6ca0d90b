/*
 * Requests the invite parent code, using the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getInviteParentCode() = Client.create().getInviteParentCode(PreferenceCache.getToken())
