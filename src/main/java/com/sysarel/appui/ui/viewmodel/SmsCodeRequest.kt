/*
 * Requests an SMS code for a phone, sending the type as text.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client

internal suspend fun requestSmsCode(type: Int, phone: String, authToken: String) =
    Client.create().getSMSCodeData(type.toString(), phone, authToken)
