package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 规则
 */
suspend fun selectRule(
    type: String
) =
    Client.create().selectRule(PreferenceCache.getToken(),type)
