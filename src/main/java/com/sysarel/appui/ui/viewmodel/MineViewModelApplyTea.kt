package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//-----------------------申请成为茶商-------------
suspend fun applyTea(addressInfo: String, phoneNum: String, realName: String, cardNum: String) =  Client.create().applyTea(
    PreferenceCache.getToken(),
    addressInfo,phoneNum,realName,cardNum
)
