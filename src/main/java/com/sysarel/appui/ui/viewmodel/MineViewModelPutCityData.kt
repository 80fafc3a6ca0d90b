/*
 * Sends the province, city and area ids, in that order after the PreferenceCache token, to
 * Client.putCityArea; callers must be in a coroutine.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun MineViewModel.putCityData(
    provinceId: Int, citiesId: Int, areaId: Int
) = Client.create().putCityArea(
    PreferenceCache.getToken(), provinceId, citiesId, areaId
)
