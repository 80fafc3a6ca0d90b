/*
 * Fetches the recharge list for pageNum and always passes 30 as the last argument.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

internal suspend fun getRechargeList(pageNum: Int) =
    Client.create().getRechargeList(PreferenceCache.getToken(),pageNum, 30)
