/*
 * Requests today's completeness from the API with the token held in the preference cache.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 用当前登录token请求今日完成度
 */
class TaskViewModelGetTodayCompleteness {

    suspend fun getTodayCompleteness() = run {

        // Client.create() is called again on every request.
        val apiService: ApiService = Client.create()

        val token = PreferenceCache.getToken()

        apiService.getTodayCompleteness(token)
    }
}
