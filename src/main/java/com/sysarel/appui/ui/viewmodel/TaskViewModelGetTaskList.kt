/*
 * Fetches the task list through the API, sending the token stored in the preference cache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 用当前登录token请求任务列表
 */
class TaskViewModelGetTaskList {

    suspend fun getTaskList() = run {

        val apiService: ApiService = Client.create()

        // The token is read again on each call.
        val token = PreferenceCache.getToken()

        apiService.getTaskList(token)
    }
}
