package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 获取通知
 * @param pageNum 页码
 */
suspend fun getNews(pageNum:Int) =
        Client.create().selNewsList(PreferenceCache.getToken(),pageNum,30)
