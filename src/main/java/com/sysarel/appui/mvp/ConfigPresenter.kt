/*
 * Fetches a config entry by key using the stored token and passes the whole response to the view.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

/**
 * Implements no contract interface, so callers use this class directly.
 */
class ConfigPresenter(private val view: ConfigContract.IView) {
    fun getConfig(key:String){
        val service = Client.create<ApiService>()
        val token = PreferenceCache.getToken()
        http(service.getConfig(token,key),view){
            onSuccess {
                view.onConfigSuccess(it)
            }
        }
    }

}
