/*
 * Fetches fund info from the client, using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun getFundInfo() =
    Client.create().getFundInfo(PreferenceCache.getToken())
