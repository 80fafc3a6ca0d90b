/*
 * Wraps a CommentNetwork and exposes the same suspend calls, each forwarding its arguments
 * unchanged and returning the network's BaseBean result without caching or changing it. Callers
 * get one shared instance through the companion's getInstance, which keeps the first network it is
 * given. Because every method suspends, calls must come from a coroutine.
 */
package com.sysarel.appui.data

import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.data.http.CommentNetwork
import com.sysarel.appui.model.bean.AcceptanceRecordTradeListBean
import com.sysarel.appui.model.bean.AcceptanceTradeListBean
import com.sysarel.appui.model.bean.ExchangeTradeListBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.network.entity.UserBean

class CommentRepository constructor(private val network: CommentNetwork) {

     suspend fun selectRule(type: String?): BaseBean<RuleBean> {
        return network.selectRule(type)
    }

    suspend fun selectAcceptanceTradeList(page: String?): BaseBean<AcceptanceTradeListBean> {
        return network.selectAcceptanceTradeList(page)
    }


    suspend fun selectMyAcceptTradeList(page: String?):BaseBean<AcceptanceRecordTradeListBean> {
        return network.selectMyAcceptTradeList(page)
    }


    suspend fun selectConfig(id: String?): BaseBean<Any> {
        return network.selectConfig(id)
    }

    suspend fun selectCustomer(): BaseBean<UserBean> {
        return network.selectCustomer()
    }


    suspend fun selectMyCoinList(): BaseBean<List<MyCoinBean>> {
        return network.selectMyCoinList()
    }


    /**
     * Arguments go to the network in this same order; CommentNetwork.pushChange is what reorders
     * them for the service call.
     */
    suspend fun pushChange(coinFromName: String?, coinToName: String?, coinFromNum: String?, payPass: String?): BaseBean<Any> {
        return network.pushChange(coinFromName, coinToName, coinFromNum, payPass)
    }


    suspend fun selectChangeList(page: String?): BaseBean<ExchangeTradeListBean> {
        return network.selectChangeList(page)
    }


    companion object {
        @Volatile
        private var INSTANCE: CommentRepository? = null
        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two racing threads from each building one. A
         * later call with a different network still returns the first instance.
         */
        fun getInstance(netWork: CommentNetwork): CommentRepository =
                INSTANCE ?: synchronized(this) {
                    INSTANCE ?: CommentRepository(netWork).also { INSTANCE = it }
                }

    }
}
