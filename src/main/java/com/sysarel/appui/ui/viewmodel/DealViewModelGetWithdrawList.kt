/*
 * Fetches one page of the withdraw list, 30 per page, using the cached token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getWithdrawList(pageNum: Int) =
    Client.create().getWithdrawList(PreferenceCache.getToken(), pageNum, 30)
