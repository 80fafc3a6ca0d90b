package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//账户充值
internal suspend fun requestRecharge(convertNum: Long,rechargeVoucher: String?,payPass:String?) = Client.create().requestRecharge(
        PreferenceCache.getToken(),
        convertNum,rechargeVoucher,payPass
    )
