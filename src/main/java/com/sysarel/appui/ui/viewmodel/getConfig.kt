/*
 * Requests the config entry for id through selectConfig with the stored token; the reply's data is
 * typed Any, which leaves callers to interpret it.
 */
package com.sysarel.appui.ui.viewmodel


import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.getConfig(
    id: String
): BaseBean<Any> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.selectConfig(
        token,
        id
    )
}
