package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 获取我的作品评论
 */
suspend fun getCommentList(pageNum:Int, pageSize: Int) =
        Client.create().getAllMyWorksCommonts(PreferenceCache.getToken(),pageNum,pageSize)
