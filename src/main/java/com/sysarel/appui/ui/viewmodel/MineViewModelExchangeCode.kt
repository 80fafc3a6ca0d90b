package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//-----------------------兑换码生成-------------
suspend fun exchangeCode(type: Int, num: String, code: String, pwd: String) =  Client.create().exchangeCode(
    PreferenceCache.getToken(),
    type,num,code,pwd
)
