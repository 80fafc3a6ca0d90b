/*
 * Fetches one page of asset records of the given type, using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getAssetRecordsList(type: String, pageNum: Int) =
    run {
        val services = Client.create()
        val token = PreferenceCache.getToken()
        // Passes an empty string as the profit status and a fixed page size of 30 alongside the
        // caller's page number.
        services.getAssetRecords(
            token,
            type,
            "",
            pageNum,
            30
        )
    }
