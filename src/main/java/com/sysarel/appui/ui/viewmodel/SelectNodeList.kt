/*
 * Requests the node list from Client using the cached token; the result is returned untyped.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun selectNodeList(): Any? {
    return Client.create().getNodeList(PreferenceCache.getToken())
}
