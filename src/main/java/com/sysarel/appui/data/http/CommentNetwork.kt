/*
 * Turns each repository request into an ApiService call and adds the token, read from
 * PreferenceCache at call time so every request uses the current value. Nullable parameters are
 * forced with !!, so a null argument throws NullPointerException before any request is sent. Paged
 * lists always ask for 30 items per page.
 */
package com.sysarel.appui.data.http

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.model.bean.AcceptanceRecordTradeListBean
import com.sysarel.appui.model.bean.AcceptanceTradeListBean
import com.sysarel.appui.model.bean.ExchangeTradeListBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.library.utils.PreferenceCache

class CommentNetwork {
    /**
     * Client.create runs on first access only, and Kotlin's default lazy is synchronized, so every
     * later call reuses the same service.
     */
    private val service: ApiService by lazy { Client.create() }

    suspend fun selectRule(type: String?): BaseBean<RuleBean> {
        return service.selectRule(PreferenceCache.getToken(), type!!)
    }

    suspend fun selectAcceptanceTradeList(page: String?): BaseBean<AcceptanceTradeListBean> {
        // The page size goes out as the string "30"; page itself must be non-null.
        return service.selectAcceptanceTradeList(PreferenceCache.getToken(), page!!, 30.toString())
    }


    suspend fun selectMyAcceptTradeList(page: String?): BaseBean<AcceptanceRecordTradeListBean> {
        return service.selectMyAcceptTradeList(PreferenceCache.getToken(), page!!, 30.toString())
    }


    suspend fun selectConfig(id: String?): BaseBean<Any> {
        return service.selectConfig(PreferenceCache.getToken(), id!!)
    }

    suspend fun selectCustomer(): BaseBean<UserBean> {
        return service.getUserData(PreferenceCache.getToken())
    }


    suspend fun selectMyCoinList(): BaseBean<List<MyCoinBean>> {
        return service.selectMyCoinList(PreferenceCache.getToken())
    }


    suspend fun pushChange(coinFromName: String?, coinToName: String?, coinFromNum: String?, payPass: String?): BaseBean<Any> {
        // The service takes from-name, from-amount, to-name, then password, which differs from
        // this method's parameter order; matching the parameters positionally would send the wrong
        // values.
        return service.pushChange(PreferenceCache.getToken(), coinFromName!!, coinFromNum!!, coinToName!!, payPass!!)
    }


    suspend fun selectChangeList(page: String?): BaseBean<ExchangeTradeListBean> {
        return service.selectChangeList(PreferenceCache.getToken(), page!!, 30.toString())
    }


    companion object {
        @Volatile
        private var netWork: CommentNetwork? = null

        /**
         * Same double-checked locking as the repository, so concurrent first calls still build
         * only one CommentNetwork.
         */
        fun getInstance() =
                netWork ?: synchronized(this) {
                    netWork ?: CommentNetwork().also { netWork = it }
                }

    }
}
