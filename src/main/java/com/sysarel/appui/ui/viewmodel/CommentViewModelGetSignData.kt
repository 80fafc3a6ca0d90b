package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 获取签到数据
 */
 suspend fun getSignData() =
        Client.create().selectSign(PreferenceCache.getToken())
