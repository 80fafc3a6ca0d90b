package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * The token is sent first, then type, matching selectRule's positional order.
 */
suspend fun selectRule(type: String): Any? {
    return Client.create().selectRule(PreferenceCache.getToken(), type)
}
