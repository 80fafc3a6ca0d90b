package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//基金记录
 suspend fun getFinancialRecord(page:String) =
     Client.create().getFinancialRecord(PreferenceCache.getToken(),page,30.toString())
