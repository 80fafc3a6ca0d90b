package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//账户提现
internal suspend fun requestWithdraw(cashNum: Float,payPass:String?,cashAddress:String?,cashRemark:String?) = Client.create().requestWithdraw(PreferenceCache.getToken(),
        cashNum,
        payPass,cashAddress,cashRemark)
