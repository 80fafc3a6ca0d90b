package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//下订单
internal suspend fun pushTrade(type:Int,money: String,num:String,code:String,password:String?) = Client.create().pushTrade(PreferenceCache.getToken(),
        type,
            money,
        num,
        code,
        password)
