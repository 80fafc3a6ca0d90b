/*
 * Fetches the current account's MyAccountBean, identified only by the PreferenceCache token, and
 * returns the BaseBean with no checking here.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.model.bean.MyAccountBean

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

suspend fun CommonViewModel.getAccountBean(): BaseBean<MyAccountBean> {
    val service = Client.create()
    val token = PreferenceCache.getToken()

    return service.getAccountBean(token)
}
