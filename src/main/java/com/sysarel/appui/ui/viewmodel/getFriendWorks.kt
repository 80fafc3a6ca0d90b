/*
 * Loads one page of user id's own works through getFriendWorks with the stored token, pageNum as
 * given and a fixed page size of 30.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.entity.ShootVideoBean

import com.sysarel.appui.mvp.BaseListBean

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//作品列表
suspend fun CommonViewModel.getFriendWorks(
    id: String, pageNum: Int
): BaseBean<BaseListBean<ShootVideoBean>> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.getFriendWorks(
        token, id, pageNum, 30
    )
}
