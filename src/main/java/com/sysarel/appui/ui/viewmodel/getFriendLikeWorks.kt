/*
 * Loads one page of works liked by user id, sending the stored token, pageNum as given and a fixed
 * page size of 30, then returns the paged BaseBean unchanged.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.entity.ShootVideoBean

import com.sysarel.appui.mvp.BaseListBean

import com.sysarel.appui.mvp.BaseBean

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

//点赞作品列表
suspend fun CommonViewModel.getFriendLikeWorks(
    id: String, pageNum: Int
): BaseBean<BaseListBean<ShootVideoBean>> {
    val service = Client.create()
    val token = PreferenceCache.getToken()
    return service.getFriendLikeWorks(
        token, id, pageNum, 30
    )
}
