/*
 * Suspending call that asks Client.getAreaList for the area list of the given id.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

suspend fun MineViewModel.getProvinceList(id: Int) = Client.create().getAreaList(id)
