/*
 * Requests the invite parent phone, using the token read from PreferenceCache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getInviteParentPhone() = Client.create().getInviteParentPhone(PreferenceCache.getToken())
