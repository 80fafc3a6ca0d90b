/*
 * Holds one LiveData per server call for several screens and exposes a method per call that starts
 * the request through the launch helper inherited from CommonViewModel. Each method passes launch
 * a request lambda, which calls a same-named top-level function imported under a Request alias,
 * and a success lambda that writes the result into the matching LiveData. Screens observe the
 * fields and call the methods. The class keeps no state that links calls, so they can run in any
 * order. Some methods store only the response's data field, while others store the whole response.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.model.bean.FinancialRecord
import com.sysarel.appui.model.bean.WelfareRecord
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.HomeInterestBean
import com.sysarel.appui.mvp.News
import com.sysarel.appui.network.entity.CoinBuyBean
import com.sysarel.appui.network.entity.DrawListBean
import com.sysarel.appui.network.entity.PhoneBillBean
import com.sysarel.appui.network.entity.ProfitDetailBean
import com.sysarel.appui.network.entity.ProfitGroupBean
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.network.entity.ReChargeBillBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.ui.viewmodel.activateMoney as activateMoneyRequest
import com.sysarel.appui.ui.viewmodel.coinBuy as coinBuyRequest
import com.sysarel.appui.ui.viewmodel.convertFinanc as convertFinancRequest
import com.sysarel.appui.ui.viewmodel.getCommentList as getCommentListRequest
import com.sysarel.appui.ui.viewmodel.getFinancialRecord as getFinancialRecordRequest
import com.sysarel.appui.ui.viewmodel.getNews as getNewsRequest
import com.sysarel.appui.ui.viewmodel.getRateList as getRateListRequest
import com.sysarel.appui.ui.viewmodel.getSignData as getSignDataRequest
import com.sysarel.appui.ui.viewmodel.getWelfareRecord as getWelfareRecordRequest
import com.sysarel.appui.ui.viewmodel.pushFinanc as pushFinancRequest
import com.sysarel.appui.ui.viewmodel.pushRate as pushRateRequest
import com.sysarel.appui.ui.viewmodel.pushSign as pushSignRequest
import com.sysarel.appui.ui.viewmodel.rechargeBill as rechargeBillRequest
import com.sysarel.appui.ui.viewmodel.selectDraw as selectDrawRequest
import com.sysarel.appui.ui.viewmodel.selectFinancList as selectFinancListRequest
import com.sysarel.appui.ui.viewmodel.selectInterest as selectInterestRequest
import com.sysarel.appui.ui.viewmodel.selectPhoneBill as selectPhoneBillRequest
import com.sysarel.appui.ui.viewmodel.selectProfitGroupList as selectProfitGroupListRequest
import com.sysarel.appui.ui.viewmodel.selectProfitList as selectProfitListRequest
import com.sysarel.appui.ui.viewmodel.selectRechargeBill as selectRechargeBillRequest
import com.sysarel.appui.ui.viewmodel.selectRule as selectRuleRequest

/**
 * Every method here delegates to the inherited launch. The class keeps no state other than the
 * LiveData fields below.
 */
class CommentViewModel : CommonViewModel() {

    /**
     * Has no value until getNews delivers one. After that it holds either a list, an empty list
     * when the response had no data, or null when launch's fourth callback fires.
     */
    val newsListData = MutableLiveData<List<News>>()

    val ruleData = MutableLiveData<RuleBean>()

    val financialRecord = MutableLiveData<FinancialRecord>()//理财记录

    val welfareRecord = MutableLiveData<WelfareRecord>()//福利记录

    /**
     * Receives the whole response rather than its data field, so observers get the full wrapper
     * returned by the exchange request.
     */
    val activateMoney = MutableLiveData<BaseBean<Any>>() //兑换福利金-兑换信息

    val selectSign = MutableLiveData<List<String>>() //推广信息-签名及渠道列表

    val pushSign = MutableLiveData<BaseBean<Any>>() //推广信息-签名提交

    val rateList = MutableLiveData<RateListBean>()       //兑换福利金-兑换列表

    val pushRate = MutableLiveData<BaseBean<Any>>()      //兑换福利金-兑换提交

    val financList = MutableLiveData<RateListBean>()    //转换理财-背包列表

    val convertFinanc = MutableLiveData<BaseBean<Any>>() //转换理财-转换提交

    val coinBuy = MutableLiveData<CoinBuyBean>()       //币币交易-准备信息

    val pushFinanc = MutableLiveData<BaseBean<Any>>() //理财转换

    val profitGroupList = MutableLiveData<ProfitGroupBean>() // 收益记录-分组信息

    val profitDetail = MutableLiveData<ProfitDetailBean>() // 收益记录-收益详情

    val drawList = MutableLiveData<DrawListBean>()      // 提币组列表

    val rechargeBillData = MutableLiveData<List<PhoneBillBean>>() // 充值账单-身份及类型

    val rechargeBill = MutableLiveData<BaseBean<Any>>() // 充值账单-提交订单

    val rechargeList = MutableLiveData<ReChargeBillBean>()// 充值账单-账单列表

    val interestData = MutableLiveData<HomeInterestBean>() // 兑换利息

    /**
     * Typed as the full wrapper around a page of comments, because getCommentList stores the
     * response unchanged instead of unwrapping data.
     */
    val commentData = MutableLiveData<BaseBean<PageData<CommentRecord>>>() // 评论列表

    /**
     * 消息列表
     */
    fun getNews(pageNum: Int) {
        // Unlike the other methods, this passes four callbacks. A null data field becomes an empty
        // list, the third callback does nothing, and the fourth sets the list to null. Observers
        // can therefore tell an empty result apart from the null state.
        launch(
            { getNewsRequest(pageNum) },
            { newsListData.value = it.data ?: arrayListOf() },
            { },
            { newsListData.value = null }
        )
    }

    /**
     * 规则查询
     */
    fun selectRule(type: String) {
        // Assigning value rather than calling postValue requires launch to run this success
        // callback on the main thread. The same holds for every method below.
        launch(
            { selectRuleRequest(type) },
            { ruleData.value = it.data }
        )
    }

    /**
     * 福利金兑换-兑换信息
     */
    fun activateMoney(num: String, pwd: String) {
        // The alias is required here: inside this class an unqualified activateMoney(num, pwd)
        // would resolve to this member method and call itself. The name activateMoney also refers
        // to the LiveData property.
        launch(
            { activateMoneyRequest(num, pwd) },
            { activateMoney.value = it }
        )
    }

    /**
     * 推广信息-签名及渠道列表
     */
    fun getSignData() {
        launch(
            { getSignDataRequest() },
            { selectSign.value = it.data }
        )
    }

    /**
     * 推广信息-签名提交
     */
    fun pushSign() {
        launch(
            { pushSignRequest() },
            { pushSign.value = it }
        )
    }

    /**
     * 兑换福利金-兑换列表
     */
    fun getRateList() {
        launch(
            { getRateListRequest() },
            { rateList.value = it.data }
        )
    }

    /**
     * 兑换福利金-兑换提交
     */
    fun pushRate(
        rateType: String,
        moneyType: String,
        rateNum: String,
        payPass: String
    ) {
        // All four arguments are Strings passed by position, so swapping the order here or in the
        // request function would still compile but send wrong values.
        launch(
            {
                pushRateRequest(
                    rateType, moneyType,
                    rateNum, payPass
                )
            },
            { pushRate.value = it }
        )
    }

    /**
     * 转换理财-背包列表
     */
    fun selectFinancList() {
        launch(
            {
                selectFinancListRequest()
            },
            { financList.value = it.data }
        )
    }

    /**
     * 转换理财-转换提交
     */
    fun convertFinanc(shareCode: String, financNum: String, payPass: String) {
        launch(
            {
                // As with pushRate, these three Strings go by position, and a reordering would not
                // be caught by the compiler.
                convertFinancRequest(
                    shareCode, financNum, payPass
                )
            },
            { convertFinanc.value = it }
        )
    }

    /**
     * 币币交易-准备信息
     */
    fun coinBuy(id: String) {
        launch(
            { coinBuyRequest(id) },
            { coinBuy.value = it.data }
        )
    }

    /**
     * 理财转换
     */
    fun pushFinanc(
        interestCoin: String,
        interestNum: String,
        interestId: String,
        payPass: String
    ) {
        // The four String arguments must stay in the same order as the request function's
        // parameters.
        launch(
            { pushFinancRequest(interestCoin, interestNum, interestId, payPass) },
            { pushFinanc.value = it }
        )
    }

    /**
     * 收益记录-分组信息
     */
    fun selectProfitGroupList(pageNum: String, id: String) {
        // pageNum is a String here and in the other paging methods below, while getNews and
        // getCommentList take an Int. Each is forwarded unchanged.
        launch(
            { selectProfitGroupListRequest(pageNum, id) },
            { profitGroupList.value = it.data }
        )
    }

    /**
     * 收益记录-收益详情
     */
    fun selectProfitList(pageNum: String, profitType: String, dataName: String) {
        // Each call replaces profitDetail's previous value instead of appending to it. Keeping
        // earlier pages is up to the observer.
        launch(
            { selectProfitListRequest(pageNum, profitType, dataName) },
            { profitDetail.value = it.data }
        )
    }

    /**
     * 提币组-提币组列表
     */
    fun selectDraw(pageNum: String) {
        launch(
            { selectDrawRequest(pageNum) },
            { drawList.value = it.data }
        )
    }

    /**
     * 充值账单-身份及类型
     */
    fun selectPhoneBill() {
        // Fills rechargeBillData, not rechargeBill. The latter holds the submit response from
        // rechargeBill below.
        launch(
            { selectPhoneBillRequest() },
            { rechargeBillData.value = it.data }
        )
    }

    /**
     * 充值提交
     */
    fun rechargeBill(billId: String, payPass: String) {
        // Stores the whole response so the observer can inspect the submission result, not only
        // its data.
        launch(
            { rechargeBillRequest(billId, payPass) },
            { rechargeBill.value = it }
        )
    }

    /**
     * 查询充值账单列表
     */
    fun selectRechargeBill(pageNum: String) {
        // Results land in rechargeList, whose name differs from this method's. A new page
        // overwrites the previous one.
        launch(
            { selectRechargeBillRequest(pageNum) },
            { rechargeList.value = it.data }
        )
    }

    /**
     * 兑换利息-百分比、天数
     */
    fun selectInterest() {
        launch(
            { selectInterestRequest() },
            { interestData.value = it.data }
        )
    }

    /**
     * 请求福利记录
     */
    fun getWelfareRecord(page: String) {
        // The page argument is passed through as is, and the newest result replaces the previous
        // welfareRecord value.
        launch(
            { getWelfareRecordRequest(page) },
            { welfareRecord.value = it.data }
        )
    }

    /**
     * 请求理财记录
     */
    fun getFinancialRecord(page: String) {
        // Works the same way as getWelfareRecord but writes to financialRecord.
        launch(
            { getFinancialRecordRequest(page) },
            { financialRecord.value = it.data }
        )
    }

    /**
     * 评论列表
     * @param pageNum Int
     * @param pageSize Int
     */
    fun getCommentList(pageNum: Int, pageSize: Int) {
        // Stores the whole paged response unchanged. Neither pageNum nor pageSize is checked
        // before the request.
        launch(
            { getCommentListRequest(pageNum, pageSize) },
            { commentData.value = it }
        )
    }
}
