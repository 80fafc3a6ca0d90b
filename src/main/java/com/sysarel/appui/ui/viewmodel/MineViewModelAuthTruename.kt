package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//-----------------------实名认证-------------
suspend fun authTruename(realName: String, idNumber: String, cardName: String, cardNum: String, cardAddress: String) =  Client.create().authTrueName(
    PreferenceCache.getToken(),
    realName, idNumber, cardName, cardNum, cardAddress
)
