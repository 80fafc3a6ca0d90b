/*
 * Requests one page of the team list for the given type, with the page size fixed at 30 and the
 * token read from PreferenceCache on each call.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.getTeamList(
    pageNum: Int, type: Int
) = Client.create().getTeamList(
    PreferenceCache.getToken(), pageNum, 30, type
)
