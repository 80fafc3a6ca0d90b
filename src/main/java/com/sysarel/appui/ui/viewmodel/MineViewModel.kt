/*
 * Backs the account screens with one LiveData per result. Each public method hands a request to
 * CommonViewModel's launch, and its success callback writes either the whole BaseBean or only its
 * data into a field for observers to read. Most requests are package-level functions imported
 * under a Request alias, because inside a member such as modifyUserInfo an unqualified
 * modifyUserInfo(map) would resolve to the member itself and recurse. No method reads what another
 * wrote, so calls can come in any order. Where two methods share one field, the last request to
 * succeed sets the value.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.model.bean.CollectionInfoBean
import com.sysarel.appui.model.bean.FeedbackRecordBean
import com.sysarel.appui.model.bean.FeedbackRecordData
import com.sysarel.appui.model.bean.MasterGrade
import com.sysarel.appui.model.bean.MyTeamCountBean
import com.sysarel.appui.model.bean.PersonalGrade
import com.sysarel.appui.model.bean.TeamBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.AreaBean
import com.sysarel.appui.network.entity.HelpData
import com.sysarel.appui.network.entity.NodeApplyBean
import com.sysarel.appui.network.entity.NodeBean
import com.sysarel.appui.network.entity.PayWayBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.ui.viewmodel.addFeedback as addFeedbackRequest
import com.sysarel.appui.ui.viewmodel.applyNode as applyNodeRequest
import com.sysarel.appui.ui.viewmodel.applyTea as applyTeaRequest
import com.sysarel.appui.ui.viewmodel.applyTeaStatus as applyTeaStatusRequest
import com.sysarel.appui.ui.viewmodel.authTruename as authTruenameRequest
import com.sysarel.appui.ui.viewmodel.exchange as exchangeRequest
import com.sysarel.appui.ui.viewmodel.exchangeCode as exchangeCodeRequest
import com.sysarel.appui.ui.viewmodel.getAgentInfoData as getAgentInfoDataRequest
import com.sysarel.appui.ui.viewmodel.getAliTruenameStatus as getAliTruenameStatusRequest
import com.sysarel.appui.ui.viewmodel.getAlipayAuthUrl as getAlipayAuthUrlRequest
import com.sysarel.appui.ui.viewmodel.getAlipayTruenameUrl as getAlipayTruenameUrlRequest
import com.sysarel.appui.ui.viewmodel.getAreaList as getAreaListRequest
import com.sysarel.appui.ui.viewmodel.getAssetRecordsList as getAssetRecordsListRequest
import com.sysarel.appui.ui.viewmodel.getCityList as getCityListRequest
import com.sysarel.appui.ui.viewmodel.getCollectionInfo as getCollectionInfoRequest
import com.sysarel.appui.ui.viewmodel.getProvinceList as getProvinceListRequest
import com.sysarel.appui.ui.viewmodel.getTeamList as getTeamListRequest
import com.sysarel.appui.ui.viewmodel.modifyUserInfo as modifyUserInfoRequest
import com.sysarel.appui.ui.viewmodel.presentBeforeAuth as presentBeforeAuthRequest
import com.sysarel.appui.ui.viewmodel.pushAliCode as pushAliCodeRequest
import com.sysarel.appui.ui.viewmodel.pushCash as pushCashRequest
import com.sysarel.appui.ui.viewmodel.pushPayWay as pushPayWayRequest
import com.sysarel.appui.ui.viewmodel.putCityData as putCityDataRequest
import com.sysarel.appui.ui.viewmodel.saveCollectionStyle as saveCollectionStyleRequest
import com.sysarel.appui.ui.viewmodel.selectInterestMoney as selectInterestMoneyRequest
import com.sysarel.appui.ui.viewmodel.selectNodeList as selectNodeListRequest
import com.sysarel.appui.ui.viewmodel.selectRule as selectRuleRequest
import com.sysarel.appui.ui.viewmodel.upgradePartner as upgradePartnerRequest

/**
 * Every field starts with no value, and LiveData does not call an observer until a value is set,
 * so a screen sees nothing here until its request succeeds.
 */
class MineViewModel : CommonViewModel() {

    /**
     * Only the list from data is kept, so the code and message of the response are not visible to
     * observers of this field.
     */
    val nodeListData = MutableLiveData<List<NodeBean>>()
    val modifyUserInfoResult = MutableLiveData<BaseBean<Any>>()
    val interestMoneyData = MutableLiveData<BaseBean<Any>>()
    val ruleData = MutableLiveData<RuleBean>()
    val applyNodeData = MutableLiveData<BaseBean<NodeApplyBean>>()
    val alipayAuthUrlData = MutableLiveData<BaseBean<Any>>()
    val pushAliCodeResult = MutableLiveData<BaseBean<Any>>()
    val authTruenameData = MutableLiveData<BaseBean<Any>>()
    val teamData = MutableLiveData<BaseBean<MyTeamCountBean>>()
    /**
     * The whole envelope is kept, so an observer gets the paged body and the status of each page
     * request that succeeded.
     */
    val teamMemberData = MutableLiveData<BaseBean<PageData<TeamBean>>>() //直推或者间推

    /**
     * Both getAssetRecordsList overloads write here, so a screen that issues both kinds cannot
     * tell which produced the current page.
     */
    val assetRecordsData = MutableLiveData<BaseBean<PageData<AssetRecordBean>>>() //积分记录星票记录

    //提交反馈结果
    val feedbackResult = MutableLiveData<BaseBean<Any>>()

    //反馈记录
    val feedbackRecordData = MutableLiveData<List<FeedbackRecordBean>>()

    //提币
    val cashResult = MutableLiveData<BaseBean<Any>>()

    /**
     * exchange and exchangeCode both publish into this one field, so the latest successful
     * exchange of either kind replaces the other.
     */
    val exchangeRresult = MutableLiveData<BaseBean<Any>>()

    /**
     * Filled by both getCollectionInfo overloads, with and without an address, and it keeps only
     * the data part of the response.
     */
    val collectionInfoData = MutableLiveData<CollectionInfoBean>()
    val agentInfoData = MutableLiveData<BaseBean<AgentBean>>()
    val saveCollectionData = MutableLiveData<BaseBean<Any>>() //保存收款方式
    val payWayListData = MutableLiveData<List<PayWayBean>>()
    val pushPayWayData = MutableLiveData<BaseBean<Any>>()
    val helpListData = MutableLiveData<HelpData>()
    /**
     * Holds the same MyPartnerBean type as applyTeaStatus, but here it stays wrapped in BaseBean,
     * whereas applyTeaStatus stores only the unwrapped data.
     */
    val myPartnerData = MutableLiveData<BaseBean<MyPartnerBean>>()
    val partnerListData = MutableLiveData<BaseBean<List<PartnerBean>>>()
    val upgradePartnerResult = MutableLiveData<BaseBean<Any>>()
    val personalGradeListData = MutableLiveData<BaseBean<List<PersonalGrade>>>()
    val masterGradeListData = MutableLiveData<BaseBean<List<MasterGrade>>>()
    val applyTeaResult = MutableLiveData<BaseBean<Any>>()
    val applyTeaStatus = MutableLiveData<MyPartnerBean>()
    val payUrlData = MutableLiveData<BaseBean<Any>>() //保证金支付地址
    /**
     * Typed as Int and filled from the data of presentBeforeAuth's response.
     */
    val beforeAuthData = MutableLiveData<Int>() //判断是否需要授权
    /**
     * Typed as Any, so observers must cast whatever data the request returns.
     */
    val alipayTruenameUrlData = MutableLiveData<Any>() //获取认证地址
    val aliTruenameStatusData = MutableLiveData<Any>() //获取支付宝授权状态
    val provincesData = MutableLiveData<List<AreaBean>>() //获取省份
    val citiesData = MutableLiveData<List<AreaBean>>() //获取城市
    val areaData = MutableLiveData<List<AreaBean>>() //获取地区
    val putProvinceCityData = MutableLiveData<BaseBean<Any>>() //上传地区数据


    /**
     * The map is passed unchanged as the request parameters, and the full response, including its
     * status, is published.
     */
    fun modifyUserInfo(map: MutableMap<String, String>) {
        launch({
            modifyUserInfoRequest(map)
        }, {
            modifyUserInfoResult.value = it
        })
    }

    /**
     * The cast is unchecked, because generics are erased at runtime: only BaseBean is verified,
     * and a list holding another element type fails later, when an item is read.
     */
    fun selectNodeList() {
        launch({
            selectNodeListRequest() as BaseBean<List<NodeBean>>
        }, {
            nodeListData.value = it.data
        })
    }

    /**
     * The cast to BaseBean<Any> fixes the type that interestMoneyData stores.
     */
    fun selectInterestMoney() {
        launch({
            selectInterestMoneyRequest() as BaseBean<Any>
        }, {
            interestMoneyData.value = it
        })
    }

    /**
     * The type string selects which rule is fetched, and only the RuleBean inside data is kept.
     */
    fun selectRule(type: String) {
        launch({
            selectRuleRequest(type)
        }, {
            ruleData.value = it.data
        })
    }

    /**
     * The id and pwd are forwarded as given, and the whole NodeApplyBean envelope is published so
     * the screen can read the status of the application.
     */
    fun applyNode(id: String, pwd: String) {
        launch({
            applyNodeRequest(id, pwd)
        }, {
            applyNodeData.value = it
        })
    }

    /**
     * The four strings go straight to the request without checks here, and the result lands in
     * applyTeaResult.
     */
    fun applyTea(addressInfo: String, phoneNum: String, realName: String, cardNum: String) {
        launch({
            applyTeaRequest(addressInfo, phoneNum, realName, cardNum)
        }, {
            applyTeaResult.value = it
        })
    }

    /**
     * 获取申请状态
     */
    fun applyTeaStatus() {
        // This is the only call here that fills launch's later parameters, with two no-op lambdas
        // and false, and it stores only data into applyTeaStatus.
        launch({
            applyTeaStatusRequest()
        }, {
            applyTeaStatus.value = it.data
        }, {
        }, {
        }, false)
    }

    /**
     * The full response is published, so the URL has to be read from its data by the observer.
     */
    fun getAlipayAuthUrl() {
        launch({
            getAlipayAuthUrlRequest()
        }, {
            alipayAuthUrlData.value = it
        })
    }

    /**
     * The code string is forwarded unchanged, and the response goes to pushAliCodeResult.
     */
    fun pushAliCode(code: String) {
        launch({
            pushAliCodeRequest(code)
        }, {
            pushAliCodeResult.value = it
        })
    }

    /**
     * The five values are forwarded in this order, and the order must match the parameter order of
     * authTruenameRequest.
     */
    fun authTruename(
        realName: String,
        idNumber: String,
        cardName: String,
        cardNum: String,
        cardAddress: String
    ) {
        launch({
            authTruenameRequest(realName, idNumber, cardName, cardNum, cardAddress)
        }, {
            authTruenameData.value = it
        })
    }

    /**
     * It calls payWayData without an alias, since no member has that name, and keeps only the
     * list.
     */
    fun getPayWayData() {
        launch({
            payWayData()
        }, {
            payWayListData.value = it.data
        })
    }

    /**
     * Only the HelpData body is kept, not the response status.
     */
    fun getHelpList() {
        launch({
            helpList()
        }, {
            helpListData.value = it.data
        })
    }

    /**
     * The map is forwarded as is, and the full response goes to pushPayWayData.
     */
    fun pushPayWay(map: HashMap<String, String>) {
        launch({
            pushPayWayRequest(map)
        }, {
            pushPayWayData.value = it
        })
    }

    /**
     * It publishes the whole MyTeamCountBean envelope into teamData.
     */
    fun getMyTeamData() {
        launch({
            myTeamData()
        }, {
            teamData.value = it
        })
    }

    /**
     * The page number and team type are forwarded. Each call replaces teamMemberData, so
     * accumulating pages for a list is left to the observer.
     */
    fun getTeamList(pageNum: Int, type: Int) {
        launch({
            getTeamListRequest(pageNum, type)
        }, {
            teamMemberData.value = it
        })
    }

    /**
     * 积分记录
     */
    fun getAssetRecordsList(type: String, pageNum: Int) {
        launch({
            getAssetRecordsListRequest(type, pageNum)
        }, {
            assetRecordsData.value = it
        })
    }

    /**
     * 星票记录
     */
    fun getAssetRecordsList(
        type: String,
        profitStatus: String,
        pageNum: Int
    ) {
        // This overload adds profitStatus and calls a differently named request, while still
        // publishing into the same assetRecordsData.
        launch({
            getAssetRecordsListWithProfitStatus(type, profitStatus, pageNum)
        }, {
            assetRecordsData.value = it
        })
    }

    /**
     * 提交反馈
     */
    fun addFeedback(
        content: String,
        type: Int,
        url: String
    ) {
        // The content, type and url are forwarded unchanged, and the full response goes to
        // feedbackResult.
        launch({
            addFeedbackRequest(content, type, url)
        }, {
            feedbackResult.value = it
        })
    }

    /**
     * 获取意见反馈记录
     */
    fun getFeedbackRegords(pageNum: Int) {
        launch({
            feedbackRecords(pageNum)
        }, {
            // A missing data or records value becomes an empty ArrayList, so observers always get
            // a list. For example, a response with null data yields size 0.
            feedbackRecordData.value = it.data?.records ?: ArrayList()
        })
    }

    /**
     * Posts to agentInfoData.
     */
    fun getAgentInfoData() {
        launch({
            getAgentInfoDataRequest()
        }, {
            agentInfoData.value = it
        })
    }

    /**
     * 提交提币请求
     */
    fun pushCash(num: String, pwd: String) {
        // The amount and password go to the request as strings, and the result goes to cashResult.
        launch({
            pushCashRequest(num, pwd)
        }, {
            cashResult.value = it
        })
    }

    /**
     * It sends type, num, phone and pwd, sharing its result field with exchangeCode.
     */
    fun exchange(type: Int, num: String, phone: String, pwd: String) {
        launch({
            exchangeRequest(type, num, phone, pwd)
        }, {
            exchangeRresult.value = it
        })
    }

    /**
     * It sends a code where exchange sends a phone number, and it publishes into the same
     * exchangeRresult.
     */
    fun exchangeCode(type: Int, num: String, code: String, pwd: String) {
        launch({
            exchangeCodeRequest(type, num, code, pwd)
        }, {
            exchangeRresult.value = it
        })
    }

    fun getCollectionInfo() {
        launch({
            getCollectionInfoRequest()
        }, {
            collectionInfoData.value = it.data
        })
    }

    /**
     * This overload is keyed by address and stores into the same field as the no-argument
     * overload.
     */
    fun getCollectionInfo(address: String) {
        launch({
            getCollectionInfoByAddress(address)
        }, {
            collectionInfoData.value = it.data
        })
    }

    /**
     * The three strings are forwarded in order, and the full response goes to saveCollectionData.
     */
    fun saveCollectionStyle(selStr: String, collectionRatio: String, ratio: String) {
        launch({
            saveCollectionStyleRequest(selStr, collectionRatio, ratio)
        }, {
            saveCollectionData.value = it
        })
    }

    /**
     * It publishes the whole response, so the address must be read from its data.
     */
    fun getPayUrl(){
        launch({
            payUrl()
        }, {
            payUrlData.value = it
        })
    }

    /**
     * The userCard is forwarded, and only the Int inside data is kept.
     */
    fun presentBeforeAuth(userCard: String){
        launch({
            presentBeforeAuthRequest(userCard)
        }, {
            beforeAuthData.value = it.data
        })
    }

    /**
     * The name, card and return URL are forwarded, and only data is stored.
     */
    fun getAlipayTruenameUrl(trueName: String , customerCard: String , returnUrl: String){
        launch({
            getAlipayTruenameUrlRequest(trueName, customerCard, returnUrl)
        }, {
            alipayTruenameUrlData.value = it.data
        })
    }

    fun getAliTruenameStatus(){
        launch({
            getAliTruenameStatusRequest()
        }, {
            aliTruenameStatusData.value = it.data
        })
    }

    /**
     * Province, city and area lists each take an id and store only data, each into its own field.
     */
    fun getProvinceList(id: Int){
        launch({
            getProvinceListRequest(id)
        }, {
            provincesData.value = it.data
        })
    }

    fun getCityList(id: Int){
        launch({
            getCityListRequest(id)
        }, {
            citiesData.value = it.data
        })
    }

    fun getAreaList(id: Int){
        launch({
            getAreaListRequest(id)
        }, {
            areaData.value = it.data
        })
    }

    /**
     * The three ids are sent together, and the full response goes to putProvinceCityData.
     */
    fun putCityData(provinceId: Int , citiesId: Int , areaId: Int){
        launch({
            putCityDataRequest(provinceId, citiesId, areaId)
        }, {
            putProvinceCityData.value = it
        })
    }

    /**
     * It calls currentPartner without an alias and keeps the whole envelope.
     */
    fun getCurrentPartner() {
        launch({
            currentPartner()
        }, {
            myPartnerData.value = it
        })
    }

    fun getPartnerList() {
        launch({
            partnerList()
        }, {
            partnerListData.value = it
        })
    }

    /**
     * All seven values are forwarded in order. The cast to BaseBean<Any> only checks BaseBean at
     * runtime.
     */
    fun upgradePartner(
        agentId: String,
        areaId: Int,
        addressInfo: String,
        phoneNum: String,
        realName: String,
        cardNum: String,
        payPass: String
    ) {
        launch({
            upgradePartnerRequest(agentId, areaId, addressInfo, phoneNum, realName, cardNum, payPass) as BaseBean<Any>
        }, {
            upgradePartnerResult.value = it
        })
    }

    /**
     * The personal and master grade lists each keep the whole envelope in their own field.
     */
    fun getPersonalGradeList() {
        launch({
            personalGradeList()
        }, {
            personalGradeListData.value = it
        })
    }

    fun getMasterGradeList() {
        launch({
            masterGradeList()
        }, {
            masterGradeListData.value = it
        })
    }

    /**
     * All properties are non-null, and the constructor takes each of them with no defaults.
     */
    data class PartnerBean(
        val agentId: String,
        val agentName: String,
        val agentPrice: Float,
        val agentStar: Int,
        val allTradeRate: Float,
        val areaTradeRate: Float,
        val createTime: String,
        val createUser: String,
        val delFlag: Int,
        val params: Params,
        val powerRate: Float,
        val remark: String,
        val searchValue: String,
        val updateTime: String,
        val updateUser: String,
        val version: Int
    )

    /**
     * The fields are non-null, so any that the response omits must still be supplied to build an
     * instance.
     */
    data class MyPartnerBean(
        val addressInfo: String,       //地址 例 :xxx小区xx号
        val agentId: String,           //合伙人类型 ID
        val agentName: String,         //合伙人类型 名称
        val applyContext: String,      //审核评语
        val applyId: String,
        val agentPrice: Double,        //费用
        val applyStatus: Int,      //认证状态
        val agentStar: Int,            //星级
        val areaId: String,            //区域 ID
        val areaName: String,          //区域名称
        val cardNum: String,           //身份证号
        val createTime: String,        //时间
        val createUser: String,
        val customerId: String,        //人员 Id
        val customerName: String,      //人员姓名
        val customerPhone: String,     //电话
        val delFlag: Int,
        val params: Params,
        val phoneNum: String,
        val realName: String,
        val remark: String,
        val searchValue: String,
        val updateTime: String,
        val updateUser: String,
        val version: Int
    )

    /**
     * The class has no members, so the params property of PartnerBean and MyPartnerBean holds no
     * values.
     */
    class Params

    /**
     * Every property is nullable and has a default, so CoinBean() can be created with no
     * arguments, and each field can later be set or cleared.
     */
    data class CoinBean(
        var autoId: String? = "",
        var blockName: String? = "",
        var chinaName: String? = "",
        var coinName: String? = "",
        var coinNum: Int? = 0,
        var coinOrder: Int? = 0,
        var dayChange: Int? = 0,
        var dayVolume: Int? = 0,
        var flagIn: Int? = 0,
        var flagOut: Int? = 0,
        var info: String? = "",
        var logo: String? = "",
        var rmbPrice: Int? = 0,
        var usdtPrice: Int? = 0
    )
}
