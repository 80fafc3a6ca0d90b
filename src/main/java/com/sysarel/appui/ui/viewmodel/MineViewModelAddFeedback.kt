package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 提交反馈
 */
suspend fun addFeedback(content: String,type :Int,url:String) =  Client.create().addFeedback(
    PreferenceCache.getToken(),
    content,type.toString(),url
)
