/*
 * Switches the follow state of an id, sending the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun requestFollowSwitch(id: String) = Client.create().switchFollowState(PreferenceCache.getToken(),id)
