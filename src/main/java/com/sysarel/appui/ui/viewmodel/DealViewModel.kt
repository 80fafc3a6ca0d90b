/*
 * Exposes the trading, record, coin asset, fund, recharge and withdraw requests to the UI as
 * LiveData streams. Each public method hands a suspendable request function to the inherited
 * launch helper together with a success callback. That callback writes the response into one
 * matching MutableLiveData field that screens observe. Some fields receive the whole BaseBean so
 * observers can inspect status and message, others only its data or its msg. The nested data
 * classes model the payloads, and FundBean can also be passed between components through a Parcel.
 */
package com.sysarel.appui.ui.viewmodel

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.model.bean.TradeSectionBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.appealTrade as appealTradeRequest
import com.sysarel.appui.ui.viewmodel.cancleAcceptTrade as cancleAcceptTradeRequest
import com.sysarel.appui.ui.viewmodel.getFundInfo as getFundInfoRequest
import com.sysarel.appui.ui.viewmodel.getMyCoinList as getMyCoinListRequest
import com.sysarel.appui.ui.viewmodel.getRechargeList as getRechargeListRequest
import com.sysarel.appui.ui.viewmodel.getRradeRecords as getRradeRecordsRequest
import com.sysarel.appui.ui.viewmodel.getTradeCount as getTradeCountRequest
import com.sysarel.appui.ui.viewmodel.getTradeList as getTradeListRequest
import com.sysarel.appui.ui.viewmodel.getTradeRate as getTradeRateRequest
import com.sysarel.appui.ui.viewmodel.getTradeRecordDetail as getTradeRecordDetailRequest
import com.sysarel.appui.ui.viewmodel.getTradeSection as getTradeSectionRequest
import com.sysarel.appui.ui.viewmodel.getWithdrawList as getWithdrawListRequest
import com.sysarel.appui.ui.viewmodel.matchingTrade as matchingTradeRequest
import com.sysarel.appui.ui.viewmodel.payAccetTrade as payAccetTradeRequest
import com.sysarel.appui.ui.viewmodel.pushTrade as pushTradeRequest
import com.sysarel.appui.ui.viewmodel.requestRecharge as requestRechargeRequest
import com.sysarel.appui.ui.viewmodel.requestWithdraw as requestWithdrawRequest
import com.sysarel.appui.ui.viewmodel.trueAccetTrade as trueAccetTradeRequest
import com.sysarel.appui.network.entity.CoinAssetBean

class DealViewModel : CommonViewModel() {

    /**
     * Holds the full response so the screen can read both the status and the message of a publish
     * attempt.
     */
    val pushTradeData = MutableLiveData<BaseBean<Any?>>()
    val tradeSectionData = MutableLiveData<List<TradeSectionBean>>()
    val tradeListData = MutableLiveData<List<TradeRecordBean>>()
    val tradeRateData = MutableLiveData<BaseBean<String?>>()


    val matchingTradeResult = MutableLiveData<BaseBean<Any?>>()
    val tradeRecordData = MutableLiveData<List<TradeRecordBean>>()
    val tradeCountData = MutableLiveData<TradeCountBean>()
    val tradeRecordDetailData = MutableLiveData<TradeRecordBean>()
    /**
     * These four fields carry only the server message text of their actions, not any data payload.
     */
    val payAccetTrad = MutableLiveData<String?>()
    val trueAccetTrad = MutableLiveData<String?>()
    val cancleAcceptTrade = MutableLiveData<String?>()
    val appealTradeResult = MutableLiveData<String?>()

    val myCoinListData = MutableLiveData<List<CoinAssetBean>>()
    val fundInfoData = MutableLiveData<BaseBean<FundBean>>()

    fun pushTrade(type: Int, money: String, num: String, code: String, password: String) {
        // Uses the two-argument launch form, unlike the list and count loaders below, which pass
        // two empty callbacks and false as further arguments.
        launch({ pushTradeRequest(type, money, num, code, password) }, {
            pushTradeData.value = it
        })
    }

    /**
     * Summary price and volume figures; the two buy counts are Int while every money and price
     * figure is Double.
     */
    data class TradeCountBean(
        val maxPrice: Double,
        val minPrice: Double,
        val nowRmbPrice: Double,
        val nowUsdtPrice: Double,
        val totalRewardNum: Double,
        val todayBuyMoney: Double,
        val todayBuyNum: Int,
        val totalBuyMoney: Double,
        val totalBuyNum: Int
    )

    fun getTradeCount() {
        launch({ getTradeCountRequest() }, {
            tradeCountData.value = it.data
        }, { }, { }, false)
    }

    fun getTradeSection() {
        launch({ getTradeSectionRequest() }, {
            // A null payload becomes an empty list, so observers of tradeSectionData get a list
            // rather than null.
            tradeSectionData.value = it.data ?: arrayListOf()
        }, { }, { }, false)
    }

    fun getTradeList(type: Int, sectionId: String?, text: String?, page: Int) {
        // Null filters are sent as empty strings, so the request function always gets non-null
        // text arguments.
        launch({ getTradeListRequest(type, sectionId ?: "", text ?: "", page) }, {
            tradeListData.value = it.data ?: arrayListOf()
        }, { }, { }, false)
    }

    fun getTradeRate() {
        launch({ getTradeRateRequest() }, {
            tradeRateData.value = it
        }, { }, { }, false)
    }

    fun matchingTrade(id: String, pwd: String, code: String) {
        launch({ matchingTradeRequest(id, pwd, code) }, {
            matchingTradeResult.value = it
        })
    }

    fun getRradeRecords(status: Int, page: Int) {
        launch({ getRradeRecordsRequest(status, page) }, {
            // Unwraps the paged payload and keeps only its records; a missing payload and a
            // missing records list both end up as an empty list.
            tradeRecordData.value = it.data?.records ?: arrayListOf()
        }, { }, { }, false)
    }

    fun getTradeRecordDetail(id: String) {
        launch({ getTradeRecordDetailRequest(id) }, {
            tradeRecordDetailData.value = it.data
        })
    }

    fun payAccetTrade(id: String, imageUrl: String) {
        launch({ payAccetTradeRequest(id, imageUrl) }, {
            payAccetTrad.value = it.msg
        })
    }

    fun trueAccetTrade(id: String) {
        launch({ trueAccetTradeRequest(id) }, {
            trueAccetTrad.value = it.msg
        })
    }

    fun cancleAcceptTrade(id: String) {
        launch({ cancleAcceptTradeRequest(id) }, {
            cancleAcceptTrade.value = it.msg
        })
    }

    fun appealTrade(
        id: String,
        appralCentext: String,
        appralVoucher: String,
        appralImage: String?
    ) {
        // A missing image is sent as an empty string.
        launch({ appealTradeRequest(id, appralCentext, appralVoucher, appralImage ?: "") }, {
            appealTradeResult.value = it.msg
        })
    }

    fun getMyCoinList() {
        launch({ getMyCoinListRequest() }, {
            // Same empty-list fallback as the trade lists.
            myCoinListData.value = it.data ?: ArrayList()
        })
    }

    fun getFundInfo() {
        launch({ getFundInfoRequest() }, {
            fundInfoData.value = it
        })
    }


    val requestRechargeResult = MutableLiveData<BaseBean<Any?>>()
    /**
     * Keeps the whole paged response, so the PageData wrapper stays available to the observer,
     * unlike tradeRecordData, which keeps only the records.
     */
    val rechargeRecords = MutableLiveData<BaseBean<PageData<RechargeBean>>>()

    /**
     * convertNum is a Long, while the withdrawal amount in requestWithdraw is a Float.
     */
    fun requestRecharge(convertNum: Long, rechargeVoucher: String, payPass: String) {
        launch({ requestRechargeRequest(convertNum, rechargeVoucher, payPass) }, {
            requestRechargeResult.value = it
        })
    }

    fun getRechargeList(pageNum: Int) {
        launch({ getRechargeListRequest(pageNum) }, {
            rechargeRecords.value = it
        })
    }

    val requestWithdrawResult = MutableLiveData<BaseBean<Any?>>()
    val withdrawRecords = MutableLiveData<BaseBean<PageData<WithdrawBean>>>()

    fun requestWithdraw(cashNum: Float, payPass: String, cashAddress: String, cashRemark: String) {
        launch({ requestWithdrawRequest(cashNum, payPass, cashAddress, cashRemark) }, {
            requestWithdrawResult.value = it
        })
    }

    fun getWithdrawList(pageNum: Int) {
        launch({ getWithdrawListRequest(pageNum) }, {
            withdrawRecords.value = it
        })
    }

    /**
     * All four amounts are nullable with zero defaults, so a response missing a field still yields
     * an object with a number in place.
     */
    data class FundBean(
        var coinNum: Float? = 0f,
        var chargeRate: Float? = 0f,
        var moneyNum: Float? = 0f,
        var rmbNum: Float? = 0f
    ) : Parcelable {
        /**
         * Reads the four values in the same order writeToParcel writes them, and reordering either
         * side would swap fields. The as? Float cast turns a null or non-Float entry into null
         * instead of throwing.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Float::class.java.classLoader) as? Float,
            parcel.readValue(Float::class.java.classLoader) as? Float,
            parcel.readValue(Float::class.java.classLoader) as? Float,
            parcel.readValue(Float::class.java.classLoader) as? Float
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // writeValue records a type tag with each value, which lets a null amount be written
            // and read back as null.
            parcel.writeValue(coinNum)
            parcel.writeValue(chargeRate)
            parcel.writeValue(moneyNum)
            parcel.writeValue(rmbNum)
        }

        override fun describeContents(): Int {
            // Zero signals that the parcel holds no file descriptors.
            return 0
        }

        /**
         * Android looks up the static CREATOR field to rebuild FundBean from a Parcel, and naming
         * the companion object CREATOR provides that field.
         */
        companion object CREATOR : Parcelable.Creator<FundBean> {
            override fun createFromParcel(parcel: Parcel): FundBean {
                return FundBean(parcel)
            }

            override fun newArray(size: Int): Array<FundBean?> {
                // Returns an array of nulls of the requested size for the caller to fill.
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Every property has a default, so an instance can be built with no arguments. Fields remain
     * nullable so absent values from a response can be kept as null.
     */
    data class RechargeBean(
        var applyContext: String? = "",
        var applyStatus: Int? = 0,
        var createTime: String? = "",
        var createUser: String? = "",
        var customerId: String? = "",
        var customerName: String? = "",
        var customerPhone: String? = "",
        var delFlag: Int? = 0,
        var params: Params? = Params(),
        var rechargeId: String? = "",
        var rechargeNum: Int? = 0,
        var rechargeVoucher: String? = "",
        var remark: String? = "",
        var searchValue: String? = "",
        var updateTime: String? = "",
        var updateUser: String? = "",
        var version: Int? = 0
    )


    /**
     * Follows the same all-defaults pattern as RechargeBean, with withdrawal-specific fields such
     * as cashAddress and cashNum.
     */
    data class WithdrawBean(
        var applyContext: String? = "",
        var applyStatus: Int? = 0,
        var cashAddress: String? = "",
        var cashId: String? = "",
        var cashNum: Int? = 0,
        var cashRemark: String? = "",
        var coinName: String? = "",
        var createTime: String? = "",
        var createUser: String? = "",
        var customerId: String? = "",
        var customerName: String? = "",
        var customerPhone: String? = "",
        var delFlag: Int? = 0,
        var params: Params? = Params(),
        var remark: String? = "",
        var searchValue: String? = "",
        var updateTime: String? = "",
        var updateUser: String? = "",
        var version: Int? = 0
    )

    /**
     * Declares no members; both record beans default params to a new empty instance.
     */
    class Params
}
