/*
 * Passes status and page to getTradeRecords with the cached token and a fixed 30.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun getRradeRecords(status: Int, page: Int) = Client.create()
    .getTradeRecords(PreferenceCache.getToken(), status, page, 30)
