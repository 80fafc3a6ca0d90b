package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//公益记录
 suspend fun getWelfareRecord(page:String) =
     Client.create().getWelfareRecord(PreferenceCache.getToken(),page,30.toString())
