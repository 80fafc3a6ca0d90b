/*
 * Fetches one page of asset records filtered by both type and a caller-supplied profit status,
 * using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

public suspend fun getAssetRecordsListWithProfitStatus(
    type: String,
    profitStatus: String,
    pageNum: Int
) =
    run {
        val services = Client.create()
        val token = PreferenceCache.getToken()
        // As in getAssetRecordsList, the page size is fixed at 30 here.
        services.getAssetRecords(
            token,
            type,
            profitStatus,
            pageNum,
            30
        )
    }
