/*
 * Fetches one good's detail by id, reading the cached token at each call.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun getGoodDetail(id: String) = Client.create().getGoodDetailData(PreferenceCache.getToken(), id)
