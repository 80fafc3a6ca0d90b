/*
 * Sends an exchange request to the server with the cached login token prepended.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * type is passed as an Int here, while addFeedback converts its type to a string.
 */
suspend fun exchange(type: Int, num: String, phone: String, pwd:String) =  Client.create().exchange(PreferenceCache.getToken(),type,num,phone,pwd)
