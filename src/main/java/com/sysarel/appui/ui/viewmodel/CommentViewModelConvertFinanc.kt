/*
 * Forwards the token from PreferenceCache, shareCode, financNum and payPass to convertFinanc on
 * Client.create().
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

 suspend fun convertFinanc(shareCode:String,financNum:String,payPass:String) =
        Client.create().convertFinanc(PreferenceCache.getToken(),shareCode,financNum,payPass)
