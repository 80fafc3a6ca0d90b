/*
 * Fetches one trade record's detail by id, sending the cached token with it.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getTradeRecordDetail(id: String) =
    Client.create().getTradeRecordDetail(PreferenceCache.getToken(), id)
