/*
 * Calls selectCoinById with the token from PreferenceCache and the given id.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

 suspend fun coinBuy(id:String) =
     Client.create().selectCoinById(PreferenceCache.getToken(),id)
