package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//"-------------节点方法填写--------------"
suspend fun applyNode(id: String,pwd: String) =  Client.create().applyNode(
    PreferenceCache.getToken(),
    id,pwd
)
