package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//承兑商支付接口
internal suspend fun payAccetTrade(id:String,imageUrl:String?) = Client.create().payAcceptTrade(
        PreferenceCache.getToken(),
        id,imageUrl
    )
