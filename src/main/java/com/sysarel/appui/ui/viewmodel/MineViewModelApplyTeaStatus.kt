package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//-----------------------申请成为茶商-填写申请-------------
suspend fun applyTeaStatus() =  Client.create().applyTeaStatus(
    PreferenceCache.getToken()
)
