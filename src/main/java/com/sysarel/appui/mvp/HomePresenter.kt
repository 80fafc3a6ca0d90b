/*
 * Loads home and agent data for the bound view. Each method builds a service, reads the cached
 * token and sends it with its request.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class HomePresenter(private val view: HomeContract.IView) {
    fun getHomeData() {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        // Only onSuccess is set here, and it passes the response's data field on unchanged.
        service.getHomeBean(token).http(view) { onSuccess { view.onHomeSuccess(it.data) } }
    }

    fun getAgentInfoData() {
        val service: ApiService = Client.create()
        val token = PreferenceCache.getToken()
        service.getAgentInfoData1(token).http(view) { onSuccess { view.onAgentData(it.data) } }
    }

}
