/*
 * Backs the acceptance trading screens with LiveData fields that the activity observes. Each
 * public method sends one or more requests through the inherited launch helper and writes the
 * response data into the matching field. Client calls pass the token cached in PreferenceCache.
 * The management-info method chains its requests, and buyCoin ends by opening the order-details
 * screen for the new trade.
 */
package com.sysarel.appui.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.client.Client
import com.sysarel.appui.data.CommentRepository
import com.sysarel.appui.data.http.CommentNetwork
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AcceptanceTradeListBean
import com.sysarel.appui.network.entity.CoinBuyBean
import com.sysarel.appui.ui.activity.AcceptanceActivity
import com.sysarel.appui.ui.activity.OrderDetailsActivity
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache

class AcceptanceViewModel : BaseViewModel() {

    val tradeListData = MutableLiveData<AcceptanceTradeListBean>()
    val managementInfo1 = MutableLiveData<String>()
    val managementInfo2 = MutableLiveData<String>()
    val managementInfo3 = MutableLiveData<String>()
    val managementInfo4 = MutableLiveData<String>()
    val coinBuy = MutableLiveData<CoinBuyBean>()
    val acceptanceBuyRate = MutableLiveData<String>()
    val acceptanceSellRate = MutableLiveData<String>()

    /**
     * Built on first use, so the repository and network instances are fetched only once a request
     * needs them.
     */
    private val commentRepository: CommentRepository by lazy {
        CommentRepository.getInstance(CommentNetwork.getInstance())
    }

    /**
     * The page number travels as a string, and each result replaces the whole tradeListData value
     * instead of adding to it.
     */
    fun getAcceptanceTradeList(page: String) {
        launch({
            commentRepository.selectAcceptanceTradeList(page)
        }, {
            tradeListData.value = it.data
        })
    }

    // Requests run one after another: daily buy limit, daily sell limit, customer, then rule "10".
    fun getAcceptanceManagementInfo() {
        // Each request is launched from the previous one's success callback, which enforces the
        // order. Only this outer call leaves isShowDialog at its default; the inner calls set it
        // to false.
        launch({
            commentRepository.selectConfig("LIMIT_DAY_BUY")
        }, {
            managementInfo1.value = it.data as String
            launch({
                commentRepository.selectConfig("LIMIT_DAY_MALL")
            }, {
                managementInfo2.value = it.data as String
                launch({
                    commentRepository.selectCustomer()
                }, {
                    launch({
                        commentRepository.selectRule("10")
                    }, {
                        managementInfo4.value = it.data?.ruleContext
                    }, isShowDialog = false)
                }, isShowDialog = false)
            }, isShowDialog = false)
        })
    }

    fun coinBuy(id: String) {
        launch({
            Client.create().selectCoinById(PreferenceCache.getToken(), id)
        }, {
            coinBuy.value = it.data
        })
    }

    fun selectAcceptRate(type: String) {
        launch({
            Client.create().selectAcceptRate(PreferenceCache.getToken(), type)
        }, {
            // Type "1" fills the sell rate, and any other value, such as "2", fills the buy rate.
            // The nullable cast lets a null payload pass through as null.
            if (type == "1") acceptanceSellRate.value = it.data as String?
            else acceptanceBuyRate.value = it.data as String?
        })
    }

    /**
     * mContext serves only as the Intent's source context, and IntentUtils performs the actual
     * start.
     */
    fun buyCoin(acceptType: String, customerId: String, acceptNum: String, payPass: String, mContext: AcceptanceActivity) {
        launch({
            Client.create().pushAcceptTrade(PreferenceCache.getToken(), acceptType, customerId, acceptNum, payPass)
        }, {
            toast("交易成功")
            val inte = Intent(mContext, OrderDetailsActivity::class.java)
            // The response data is taken as the new order id and passed to OrderDetailsActivity
            // under "id".
            inte.putExtra("id", it.data as String)
            // acceptType "2" labels the order as a purchase, and every other value labels it as a
            // sale.
            if (acceptType == "2") {
                inte.putExtra("type", "购买GDA")
            } else {
                inte.putExtra("type", "出售GDA")
            }
            IntentUtils.startActivity(inte)
        })
    }
}
