/*
 * Sends two requests with the stored token and reports results to the view: getJianjinData loads a
 * JiangJinBean, and linJiang calls receiveReward and returns the response message.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.library.utils.PreferenceCache

class JiangjinPresenter(private val view: JiangjinContract.IView) {

    fun getJianjinData() {
        // When the token is empty, no request is sent and the view gets no callback.
        if (PreferenceCache.getToken().isEmpty()) {
            return
        }
        Client.create<ApiService>().selCustomerIncomeRecord(PreferenceCache.getToken()).http(view) {
            this.onSuccess {
                // A success with null data calls nothing on the view.
                it.data?.run {
                    view.onJianJinSuccess(this)
                }
            }
        }
    }

    fun linJiang() {
        Client.create<ApiService>().receiveReward(PreferenceCache.getToken()).http(view) {
            this.onSuccess {
                // Only a non-null msg reaches onLingJiangSuccess; a success with a null msg gives
                // the view no callback.
                it.msg?.run {
                    view.onLingJiangSuccess(this)
                }
            }
        }
    }
}
