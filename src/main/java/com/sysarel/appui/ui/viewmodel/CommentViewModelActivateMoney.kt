/*
 * Sends the token read from PreferenceCache, plus num and pwd, to activateMoney.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun activateMoney(num:String,pwd:String) =
    Client.create().activateMoney(PreferenceCache.getToken(),num,pwd)
