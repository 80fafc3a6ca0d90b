/*
 * Requests the total tree count from the API using the cached login token.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.library.utils.PreferenceCache

/**
 * 用当前登录token请求树的总数
 */
class TaskViewModelGetTotalTreeNum {

    suspend fun getTotalTreeNum() = run {

        val apiService: ApiService = Client.create()

        val token = PreferenceCache.getToken()

        // This result is what the function returns.
        apiService.getTotalTreeNum(token)
    }
}
