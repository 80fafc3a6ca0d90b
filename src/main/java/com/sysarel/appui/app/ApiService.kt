/*
 * Declares the Retrofit service interface that turns each backend feature into a POST request,
 * mostly form-encoded, whose @Field or @FieldMap keys are the exact names the server reads. Two
 * calling styles sit side by side: methods returning an RxJava Observable send nothing until
 * subscribed and send again on every new subscription, while suspend methods send when called from
 * a coroutine and return the parsed body directly. Most calls carry the session as a form field
 * named token. Responses are wrapped in BaseBean, except getVersionData. Several routes have both
 * an Observable and a suspend twin, so a change to one route's keys has to be made in both.
 */
package com.sysarel.appui.app

import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.model.bean.AcceptanceRecordTradeListBean
import com.sysarel.appui.model.bean.AcceptanceTradeListBean
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.model.bean.AppVersionBean
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.model.bean.AuctionDetailBean
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.model.bean.BusinessTypeBean
import com.sysarel.appui.model.bean.CollectionInfoBean
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.model.bean.ExchangeTradeListBean
import com.sysarel.appui.model.bean.FeedbackRecordData
import com.sysarel.appui.model.bean.FeedbackTypeBean
import com.sysarel.appui.model.bean.FinancialRecord
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.GoodClassifyBean
import com.sysarel.appui.model.bean.GoodHomeBean
import com.sysarel.appui.model.bean.InfoBean
import com.sysarel.appui.model.bean.MasterGrade
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.model.bean.MyTeamCountBean
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.model.bean.OrderDetailsBean
import com.sysarel.appui.model.bean.PayOrderBean
import com.sysarel.appui.model.bean.PersonalGrade
import com.sysarel.appui.model.bean.PowerBall
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.model.bean.SpecificationBean
import com.sysarel.appui.model.bean.StoreBean
import com.sysarel.appui.model.bean.TeamBean
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.model.bean.TradeSectionBean
import com.sysarel.appui.model.bean.WelfareRecord
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.BaseListBean
import com.sysarel.appui.mvp.HomeBean
import com.sysarel.appui.mvp.HomeData
import com.sysarel.appui.mvp.HomeInterestBean
import com.sysarel.appui.mvp.LiveVideoBean
import com.sysarel.appui.mvp.LogiticsBeanData
import com.sysarel.appui.mvp.News
import com.sysarel.appui.mvp.auction.AuctionOrderBeanData
import com.sysarel.appui.mvp.auction.AuctionRecordData
import com.sysarel.appui.mvp.auction.MyAuctionRecordData
import com.sysarel.appui.mvp.goods.ShopDetailBean
import com.sysarel.appui.mvp.login.LiveEnterRoomBean
import com.sysarel.appui.mvp.login.LoginBean
import com.sysarel.appui.mvp.mine.CashRecordBean
import com.sysarel.appui.mvp.mine.CheckApplyShopBean
import com.sysarel.appui.mvp.mine.CollctGoodData
import com.sysarel.appui.mvp.mine.ExchangeRecordBeanData
import com.sysarel.appui.mvp.mine.JiangJinBean
import com.sysarel.appui.mvp.mine.MoneyRecordBeanData
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.appui.mvp.mine.ProfitListData
import com.sysarel.appui.network.entity.ActiveRecordData
import com.sysarel.appui.network.entity.AreaBean
import com.sysarel.appui.network.entity.BannerBean
import com.sysarel.appui.network.entity.CoinAssetBean
import com.sysarel.appui.network.entity.CoinBuyBean
import com.sysarel.appui.network.entity.DrawListBean
import com.sysarel.appui.network.entity.HelpData
import com.sysarel.appui.network.entity.NodeApplyBean
import com.sysarel.appui.network.entity.NodeBean
import com.sysarel.appui.network.entity.PayWayBean
import com.sysarel.appui.network.entity.PhoneBillBean
import com.sysarel.appui.network.entity.ProfitDetailBean
import com.sysarel.appui.network.entity.ProfitGroupBean
import com.sysarel.appui.network.entity.RankChampionData
import com.sysarel.appui.network.entity.RankListBean
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.network.entity.ReChargeBillBean
import com.sysarel.appui.network.entity.RuleBean
import com.sysarel.appui.network.entity.RushFinancBean
import com.sysarel.appui.network.entity.ShootVideoBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.viewmodel.MessageViewModel
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.sysarel.pangke.mvp.CoinInAddressBean
import com.sysarel.pangke.mvp.CoinOutData

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 描    述：API接口
 */
interface ApiService {

    /**
     * The map is sent as-is: each entry becomes one form field, so the caller alone decides which
     * keys reach the server. Retrofit throws while building the request if any key or value in the
     * map is null, so callers must drop null entries before passing the map.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun getSearchGoods(@FieldMap map: Map<String, String>): Observable<BaseBean<MutableList<GoodBean>>>

    /**
     * Only the token field is sent. Because the result is a cold Observable, the request runs on
     * subscribe, and resubscribing, for example after a retry operator, sends it again.
     */
    @FormUrlEncoded
    @POST("api/home/selHomeData")
    fun getHomeBean(@Field("token") token: String): Observable<BaseBean<HomeData>>

    /**
     * 登录
     * @param loginAccount 手机号
     * @param password     密码
     */
    @FormUrlEncoded
    @POST("api/login/login")
    fun login(
        @Field("phone") loginAccount: String,
        @Field("pass") password: String,
        @Field("authToken") authToken: String
    ): Observable<BaseBean<LoginBean>>

    /**
     * 注册
     * @param loginAccount 手机号
     * @param pass         密码
     */
    @FormUrlEncoded
    @POST("api/login/registerUser")
    fun regist(
        @Field("phone") loginAccount: String,
        @Field("code") phone: String,
        @Field("pass") pass: String,
        @Field("payPass") paypass: String,
        @Field("inviteCode") shareCode: String
    ): Observable<BaseBean<Any>>

    @FormUrlEncoded
    @POST("api/login/modifyLoginPass")
    fun resetLoginPwd(
        @Field("token") token: String,
        @Field("oldPass") oldPass: String,
        @Field("newPass") newPass: String,
        @Field("code") code: String
    ): Observable<BaseBean<Any>>

    /**
     * Unlike resetLoginPwd, no old password is sent; the request carries only the new payment
     * password and the code, under the same newPass key name the login-password call uses.
     */
    @FormUrlEncoded
    @POST("api/login/modifyPayPass")
    fun resetSafePwd(
        @Field("token") token: String,
        @Field("newPass") newPassword: String,
        @Field("code") code: String
    ): Observable<BaseBean<Any>>


    /**
     * All five values go out as plain strings. An empty string is still sent as a key with an
     * empty value, so the server receives trueName= rather than no field at all.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyCustomerInfo")
    fun modifyCard(
        @Field("token") token: String,
        @Field("trueName") trueName: String,
        @Field("bankName") bankName: String,
        @Field("bankAddress") bankAddress: String,
        @Field("bankCard") bankCard: String
    ): Observable<BaseBean<Any>>

    /**
     * Int page values are written with toString, so pageNum 1 and pageSize 20 become
     * pageNum=1&pageSize=20. The data type is nullable, so callers must handle a BaseBean whose
     * data is null. The suspend selectProfitList posts to the same route but uses string page
     * values and no id field.
     */
    @FormUrlEncoded
    @POST("api/home/selectProfitList")
    fun getProfitList(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("profitType") profitType: String,
        @Field("dataName") dataName: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<ProfitListData?>>

    /**
     * Paging here uses the key pageNo, not pageNum. Each endpoint reads its own key name, so
     * paging code cannot be copied between calls without checking the field names.
     */
    @FormUrlEncoded
    @POST("api/coin/selectProfit")
    fun selectProfit(
        @Field("token") token: String,
        @Field("moneyType") moneyType: Int,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<MoneyRecordBeanData?>>

    /**
     * Paged with pageNo and pageSize like selectProfit. The nullable payload type means an empty
     * result may come back as null data rather than an empty object.
     */
    @FormUrlEncoded
    @POST("api/coin/selectDirectTrade")
    fun getExchangeRecord(
        @Field("token") token: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<ExchangeRecordBeanData?>>

    /**
     * Targets the home route for cash records and parses into CoinOutData. The suspend
     * getWithdrawList uses a coin route with the same final segment and a different result type,
     * so the two are not interchangeable.
     */
    @FormUrlEncoded
    @POST("api/home/selectCashList")
    fun cashRecord(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<CoinOutData>>

    /**
     * Both fields are required strings; the id selects which address record the server looks up
     * for this token.
     */
    @FormUrlEncoded
    @POST("api/customer/getCoinAddress")
    fun getCoinAddressData(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<CoinInAddressBean>>

    /**
     * This endpoint pages with page and limit rather than pageNum and pageSize, and returns a bare
     * list, so there is no total count to tell when the last page is reached.
     */
    @FormUrlEncoded
    @POST("api/balanceRecord/selBalanceRecordUser")
    fun getCashRecord(
        @Field("token") token: String,
        @Field("page") page: Int,
        @Field("limit") limit: Int
    ): Observable<BaseBean<MutableList<CashRecordBean>>>

    /**
     * 余额转币
     */
    @FormUrlEncoded
    @POST("api/home/pushCashCoin")
    fun coinOut(
        @Field("token") token: String,
        @Field("coinName") coinName: String,
        @Field("coinAddress") address: String,
        @Field("coinNum") num: String,
        @Field("coinRemark") tag: String,
        @Field("code") code: String,
        @Field("payPass") pwd: String
    ): Observable<BaseBean<Any>>

    /**
     * 获取验证码
     * @param token       类型
     * @param phone       发送手机
     * @param authToken   滑动验证成功标志
     */

    @FormUrlEncoded
    @POST("api/common/getSmsCode")
    fun getSMSCode(
        @Field("smsType") token: String,
        @Field("phone") phone: String,
        @Field("authToken") authToken: String
    ): Observable<BaseBean<Any>>

    /**
     * Sends only the token and parses the payload as a JiangJinBean.
     */
    @FormUrlEncoded
    @POST("api/home/selCustomerIncomeRecord")
    fun selCustomerIncomeRecord(@Field("token") token: String): Observable<BaseBean<JiangJinBean>>

    /**
     * Observable twin of the suspend getUserData. Both reach the selectCustomer route, but this
     * one has no leading slash; the two resolve to the same URL only when the base URL has no path
     * segment.
     */
    @FormUrlEncoded
    @POST("api/customer/selectCustomer")
    fun getUserInfo(@Field("token") token: String): Observable<BaseBean<UserBean>>

    /**
     * The payload is typed Any, so callers must inspect or cast the parsed value themselves; no
     * compile-time shape is enforced.
     */
    @FormUrlEncoded
    @POST("api/customer/getShareUrl")
    fun getShareUrl(@Field("token") token: String): Observable<BaseBean<Any>>

    /**
     * Loads the auction landing data for the token, parsed into HomeBean.
     */
    @FormUrlEncoded
    @POST("api/auction/selectIndexView")
    fun getAuctionBean(@Field("token") token: String): Observable<BaseBean<HomeBean>>

    /**
     * The id string selects one auction product; the detail is parsed into AuctionDetailBean.
     */
    @FormUrlEncoded
    @POST("api/auction/selectProductDetail")
    fun getAuctionDetainBean(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<AuctionDetailBean>>

    /**
     * The Kotlin parameter named id is sent under the key classifyId, so the value must be a
     * classification id, not a product id.
     */
    @FormUrlEncoded
    @POST("api/auction/selectProductList")
    fun getAuctionGoodListBean(
        @Field("token") token: String,
        @Field("classifyId") id: String
    ): Observable<BaseBean<MutableList<GoodBean>>>

    /**
     * Pages the price records of one auction product with pageNo and pageSize. The id is the
     * product whose bids are listed.
     */
    @FormUrlEncoded
    @POST("api/auction/selectPriceRecord")
    fun getAuctionListBean(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<AuctionRecordData>>

    /**
     * type is an Int filter sent as its decimal text; pageNo and pageSize page the result, which
     * may arrive as null data.
     */
    @FormUrlEncoded
    @POST("api/auction/selectMyOrder")
    fun getAuctionOrderList(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<AuctionOrderBeanData?>>

    /**
     * Pages the caller's own auction records; the nullable payload type means callers must handle
     * null data.
     */
    @FormUrlEncoded
    @POST("api/auction/selectAuctionList")
    fun getMyAuctionListBean(
        @Field("token") token: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<MyAuctionRecordData?>>

    /**
     * Auction variant of the logistics lookup; getLogiticsList posts to a mall route with the same
     * fields and result type.
     */
    @FormUrlEncoded
    @POST("api/auction/selectLogistics")
    fun getAuctionLogiticsList(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<LogiticsBeanData>>


    /**
     * count is sent as an Int in decimal text; the id names the auction product the count applies
     * to.
     */
    @FormUrlEncoded
    @POST("api/auction/addAuction")
    fun addAuction(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("count") count: Int
    ): Observable<BaseBean<Any>>


    /**
     * Sends the shipping addressId together with the payment password under payPass. All four
     * fields are required non-null strings.
     */
    @FormUrlEncoded
    @POST("api/auction/payDeposit")
    fun payDeposit(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("addressId") addressId: String,
        @Field("payPass") payPwd: String
    ): Observable<BaseBean<Any>>

    /**
     * productNum is a String here, so the caller formats the number; no numeric conversion happens
     * in this layer.
     */
    @FormUrlEncoded
    @POST("api/auction/payMyOrder")
    fun payAuctionOrder(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("payPass") payPass: String,
        @Field("productNum") productNum: String
    ): Observable<BaseBean<Any>>

    /**
     * Auction-side confirmation; confirmOrder further down posts the same two keys to a mall route
     * instead.
     */
    @FormUrlEncoded
    @POST("api/auction/confirmOrder")
    fun confirmAuctionOrder(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<Any>>

    /**
     * Sends exactly the same route and fields as addCar, so the server cannot tell the two apart;
     * only the Kotlin name differs for callers.
     */
    @FormUrlEncoded
    @POST("api/mall/modifyMyCar")
    suspend fun modifyCar(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("goodsNum") productNum: Int,
        @Field("combinationId") combinationId: String,
        @Field("carId") carId: String
    ): BaseBean<Any>

    /**
     * Identical request to modifyCar. carId and combinationId are required non-null strings, so
     * callers must pass some string even when adding a new item.
     */
    @FormUrlEncoded
    @POST("api/mall/modifyMyCar")
    suspend fun addCar(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("goodsNum") productNum: Int,
        @Field("combinationId") combinationId: String,
        @Field("carId") carId: String
    ): BaseBean<Any>

    /**
     * Unlike most write calls, the payload is typed Int, so callers read a number from the data
     * rather than treating it as opaque.
     */
    @FormUrlEncoded
    @POST("api/mall/addCollection")
    fun addCollection(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<Int>>

    /**
     * Pages the collected goods with pageNo and pageSize and parses them into CollctGoodData.
     */
    @FormUrlEncoded
    @POST("api/mall/selectMyCollection")
    fun getCollctList(
        @Field("token") token: String,
        @Field("pageNo") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<CollctGoodData>>

    /**
     * Map-based query of the address list. Every map entry becomes a form field and a null value
     * makes Retrofit throw. getDefaultAddress posts to the same route with a token field only.
     */
    @FormUrlEncoded
    @POST("api/mall/selectAddress")
    fun getAddressList(@FieldMap map: Map<String, String>): Observable<BaseBean<List<AddressBean>>>

    /**
     * saveAddress and updateAddress post to the same route with a caller-built map, so only the
     * map's contents distinguish a create from an update.
     */
    @FormUrlEncoded
    @POST("api/mall/pushAddress")
    fun saveAddress(@FieldMap map: Map<String, String>): Observable<BaseBean<Any>>

    /**
     * Same request shape as saveAddress; any difference in effect depends on which keys the caller
     * puts in the map.
     */
    @FormUrlEncoded
    @POST("api/mall/pushAddress")
    fun updateAddress(@FieldMap map: Map<String, String>): Observable<BaseBean<Any>>

    /**
     * Sends token and id as two fields; the response payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/mall/deleteAddress")
    fun delAddress(@Field("token") token: String, @Field("id") id: String): Observable<BaseBean<Any>>

    /**
     * Posted under the userAddress prefix, not the mall prefix the other address calls use, with a
     * caller-built map.
     */
    @FormUrlEncoded
    @POST("api/userAddress/upDefaultAddress")
    fun setDefaultAddress(@FieldMap map: Map<String, String>): Observable<BaseBean<Any>>

    /**
     * Suspend twin of getSMSCode with the same three keys. The first parameter, named token, fills
     * the smsType field, not the token field.
     */
    @FormUrlEncoded
    @POST("api/common/getSmsCode")
    suspend fun getSMSCodeData(
        @Field("smsType") token: String,
        @Field("phone") phone: String,
        @Field("authToken") authToken: String
    ): BaseBean<Any>


    /**
     * 修改个人信息
     */

    @FormUrlEncoded
    @POST("api/login/modifyCustomerInfo")
    suspend fun modifyUserInfo(@FieldMap map: Map<String, String>): BaseBean<Any>

    /**
     * 上传图片
     */
    @Multipart
    @POST("api/common/uploadImage")
    suspend fun uploadPicVM(
        @Part requestBody: MultipartBody.Part
    ): BaseBean<Any>

    @POST("api/common/uploadImage")
    @Multipart
    fun uploadPic(@Part requestBody: MultipartBody.Part): Observable<BaseBean<Any>>

    /**
     * Sends the token and returns the parsed MyAccountBean directly; failures surface as
     * exceptions in the calling coroutine.
     */
    @FormUrlEncoded
    @POST("api/customer/selectAccount")
    suspend fun getAccountBean(@Field("token") token: String): BaseBean<MyAccountBean>

    /**
     * The parameter named phone fills the token field. The leading slash makes Retrofit resolve
     * this path from the host root, dropping any path in the base URL, unlike the relative routes.
     */
    @FormUrlEncoded
    @POST("/api/user/autonymUser")
    suspend fun authTrueName(
        @Field("token") phone: String,
        @Field("trueName") realName: String,
        @Field("userCard") userCard: String,
        @Field("bankInfo") bankInfo: String,
        @Field("bankCard") bankCard: String,
        @Field("bankAddress") bankAddress: String
    ): BaseBean<Any>

    /**
     * The userCard argument is sent under the key id, and the payload is read as an Int.
     */
    @FormUrlEncoded
    @POST("/api/pay/selectAuthNum")
    suspend fun beforeAuth(
        @Field("token") token: String,
        @Field("id") userCard: String
    ): BaseBean<Int>

    /**
     * Only the token is sent; the returned payload is untyped, so callers extract whatever string
     * or object the server puts in data.
     */
    @FormUrlEncoded
    @POST("api/pay/getAliLoginSgin")
    suspend fun getAlipayAuthUrl(
        @Field("token") token: String
    ): BaseBean<Any>

    /**
     * Reuses MineViewModel.MyPartnerBean as the result type, the same type getCurrentPartner
     * parses from a different route.
     */
    @FormUrlEncoded
    @POST("api/customer/selectAgentTree")
    suspend fun applyTeaStatus(
        @Field("token") token: String
    ): BaseBean<MineViewModel.MyPartnerBean>

    /**
     * All four applicant values are required strings sent under the keys shown, alongside the
     * token.
     */
    @FormUrlEncoded
    @POST("api/customer/pushAgentTree")
    suspend fun applyTea(
        @Field("token") token: String,
        @Field("addressInfo") addressInfo: String,
        @Field("phoneNum") phoneNum: String,
        @Field("realName") realName: String,
        @Field("cardNum") cardNum: String
    ): BaseBean<Any>


    /**
     * Root-relative path like the other pay routes with a leading slash; the status payload is
     * untyped.
     */
    @FormUrlEncoded
    @POST("/api/pay/selectAuthStatus")
    suspend fun getAliAuthStatus(
        @Field("token") token: String
    ): BaseBean<Any>

    /**
     * trueName is sent as realName and customerCard as cardNum; returnUrl is passed through
     * unchanged as a form field.
     */
    @FormUrlEncoded
    @POST("/api/pay/pushAliPayAuth")
    suspend fun getAlipayTruenameUrl(
        @Field("token") token: String,
        @Field("realName") trueName: String,
        @Field("cardNum") customerCard: String,
        @Field("returnUrl") returnUrl: String
    ): BaseBean<Any>

    /**
     * feedbackUrl is a plain string field; nothing here uploads a file, so any image must already
     * be referenced by that string.
     */
    @FormUrlEncoded
    @POST("api/customer/pushFeedBack")
    suspend fun addFeedback(
        @Field("token") token: String,
        @Field("feedbackContext") feedbackContext: String,
        @Field("feedbackType") feedbackType: String,
        @Field("feedbackUrl") feedbackUrl: String
    ): BaseBean<Any>

    /**
     * Pages feedback records with pageNum and pageSize and parses them into FeedbackRecordData.
     */
    @FormUrlEncoded
    @POST("api/customer/selectFeedBack")
    suspend fun getFeedbackRecords(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<FeedbackRecordData>

    /**
     * The id chooses which dictionary set is returned, yet the list is always parsed as
     * FeedbackTypeBean, so callers must only pass ids whose entries fit that shape.
     */
    @FormUrlEncoded
    @POST("api/common/selectDictData")
    suspend fun selectDictData(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<MutableList<FeedbackTypeBean>>

    /**
     * type is an Int sent as decimal text, so each banner placement is chosen by a number.
     */
    @FormUrlEncoded
    @POST("api/common/selectBanner")
    suspend fun getBannerData(
        @Field("token") token: String,
        @Field("type") type: Int
    ): BaseBean<MutableList<BannerBean>>

    /**
     * Page values are Strings, so callers must format them, e.g. "1" and "10"; passing a
     * non-numeric string is not caught here.
     */
    @FormUrlEncoded
    @POST("/api/turn/selectDraw")
    suspend fun selectDraw(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<DrawListBean>

    /**
     * The parameter named phone fills the token field; the response is untyped.
     */
    @FormUrlEncoded
    @POST("api/turn/rushFinanc")
    suspend fun rushFinanc(@Field("token") phone: String): BaseBean<Any>

    /**
     * Root-relative path; the result is parsed into RushFinancBean. Pairs with rushFinanc, whose
     * route has no leading slash.
     */
    @FormUrlEncoded
    @POST("/api/turn/selectRushFinanc")
    suspend fun selectRushFinanc(@Field("token") phone: String): BaseBean<RushFinancBean>

    /**
     * phone fills the token field; type filters the records and pageNum and pageSize page them as
     * Int text.
     */
    @FormUrlEncoded
    @POST("api/turn/selectRushRecord")
    suspend fun getActiveRecords(
        @Field("token") phone: String,
        @Field("type") type: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<ActiveRecordData>

    /**
     * 资产
     */
    @FormUrlEncoded
    @POST("/api/customer/selectCoinList")
    suspend fun getMyCoins(@Field("token") token: String): BaseBean<MutableList<CoinAssetBean>>
    /**
     * 资产
     */
    @FormUrlEncoded
    @POST("/api/customer/selectCoinById")
    suspend fun getCoinInfo(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<CoinAssetBean>

    /**
     * 全部资产收益记录
     */
    @FormUrlEncoded
    @POST("api/customer/selectProfit")
    suspend fun getAssetRecords(
        @Field("token") token: String,
        @Field("coinName") coinName: String,
        @Field("profitStatus") profitStatus: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<AssetRecordBean>>


    /**
     * Takes only the token and returns the list of trade sections. Their ids are what getTradeList
     * sends as sectionId.
     */
    @FormUrlEncoded
    @POST("/api/trade/selectTradeSection")
    suspend fun getTradeSection(
        @Field("token") token: String
    ): BaseBean<MutableList<TradeSectionBean>>

    /**
     * The payload is typed String, so the rate comes back as text and callers parse it themselves.
     */
    @FormUrlEncoded
    @POST("/api/trade/selectTradeRate")
    suspend fun getTradeTate(
        @Field("token") token: String
    ): BaseBean<String>

    /**
     * Parses into DealViewModel.TradeCountBean, a type declared inside a view model, so changing
     * that class changes what this call can decode.
     */
    @FormUrlEncoded
    @POST("/api/trade/selectTradeCount")
    suspend fun getTradeCount(
        @Field("token") token: String
    ): BaseBean<DealViewModel.TradeCountBean>

    /**
     * phone fills the token field; payType is an Int and sourceId names the item being paid for.
     */
    @FormUrlEncoded
    @POST("/api/pay/pushAliPay")
    suspend fun getPayUrlData(
        @Field("token") phone: String,
        @Field("payType") payType: Int,
        @Field("sourceId") sourceId: String
    ): BaseBean<Any>

    /**
     * Requires a java.util.HashMap, not just Map, so callers must build that concrete type; null
     * keys or values make Retrofit throw.
     */
    @FormUrlEncoded
    @POST("api/customer/pushPayee")
    suspend fun pushPayWay(@FieldMap map: HashMap<String, String>): BaseBean<Any>


    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("api/mall/pushProductComment")
    fun pushComment(
        @Field("token") token: String,
        @Field("orderId") orderId: String,
        @Field("comment") comment: String
    ): Observable<BaseBean<Any>>

    /**
     * activateNum is a String, so the caller controls the number's formatting; the payment
     * password travels as payPass.
     */
    @FormUrlEncoded
    @POST("/api/customer/activateMoney")
    suspend fun activateMoney(
        @Field("token") token: String,
        @Field("activateNum") activateNum: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Only the token is sent, through the parameter named phone; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("/api/customer/selectInterestMoney")
    suspend fun getInterestMoney(
        @Field("token") phone: String
    ): BaseBean<Any>


    /**
     * convertNum is a Double written with toString, so 100.0 is sent as "100.0", not "100", and
     * 0.0001 as "1.0E-4"; callers that need fixed notation must use a String-typed call instead.
     */
    @FormUrlEncoded
    @POST("api/trade/pushXmbConvert")
    suspend fun converXMBToStar(
        @Field("token") token: String,
        @Field("convertNum") convertNum: Double,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * convertNum is a Float written with toString: 0.5f becomes "0.5" and 12345678f becomes
     * "1.2345678E7", because Float switches to exponent notation at ten million.
     */
    @FormUrlEncoded
    @POST("api/customer/pushConvert")
    suspend fun converStarToXMB(
        @Field("token") token: String,
        @Field("convertType") convertType: Int,
        @Field("convertNum") convertNum: Float,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Map-based goods query on the same route that selectShopGoods calls with fixed fields; the
     * result is parsed as BaseListBean, not PageData.
     */
    @FormUrlEncoded
    @POST("api/mall/selectGoodsList")
    suspend fun getGoodList(
        @FieldMap map: Map<String, String>
    ): BaseBean<BaseListBean<GoodBean>>

    /**
     * The password goes out under the key password, not payPass as in most payment calls; type is
     * an Int.
     */
    @FormUrlEncoded
    @POST("api/order/payOrder")
    suspend fun payOrder(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("orderNum") orderNum: String,
        @Field("password") password: String
    ): BaseBean<PayOrderBean>

    /**
     * The whole application form is a caller-built map; the route is the mall applyShop one,
     * distinct from applyStore's business route.
     */
    @FormUrlEncoded
    @POST("api/mall/applyShop")
    suspend fun applyShop(
        @FieldMap body: Map<String, String>
    ): BaseBean<Any>

    /**
     * goodsNum is a String, so the quantity's text is chosen by the caller. The same six keys are
     * sent by createOrderByCoin to a different route.
     */
    @FormUrlEncoded
    @POST("api/mall/createFastOrder")
    suspend fun createOrder(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("addressId") addressId: String,
        @Field("goodsNum") goodsNum: String,
        @Field("combinationId") combinationId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     * Posts to the same route as getGoodList but with fixed fields, including shopId and an Int
     * orderType, and parses into PageData instead of BaseListBean.
     */
    @FormUrlEncoded
    @POST("api/mall/selectGoodsList")
    suspend fun selectShopGoods(
        @Field("token") token: String,
        @Field("shopId") shopId: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("orderType") orderType: Int
    ): BaseBean<PageData<GoodBean>>

    /**
     * Lists the caller's own shop goods; type is an Int filter and paging uses pageNum and
     * pageSize.
     */
    @FormUrlEncoded
    @POST("api/mall/selectShopGoods")
    suspend fun selectMyShopGoods(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int
    ): BaseBean<PageData<GoodBean>>

    /**
     * Only the token is sent; the mall landing sections come back as a list of GoodHomeBean.
     */
    @FormUrlEncoded
    @POST("api/mall/selectMallIndex")
    suspend fun getGoodHomeData(
        @Field("token") token: String
    ): BaseBean<MutableList<GoodHomeBean>>

    /**
     * Overload by parameter list of the Observable getGoodDetailData below; both reach
     * selectGoodsInfo, so a key change must be made in both.
     */
    @FormUrlEncoded
    @POST("api/mall/selectGoodsInfo")
    suspend fun getGoodDetailData(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<GoodBean>

    /**
     * Observable overload taking a caller-built map; the request goes out only when subscribed.
     */
    @FormUrlEncoded
    @POST("api/mall/selectGoodsInfo")
    fun getGoodDetailData(@FieldMap map: Map<String, String>): Observable<BaseBean<GoodBean>>

    /**
     * Map-based list under the goods prefix rather than the mall prefix; the result is a bare list
     * with no paging wrapper.
     */
    @FormUrlEncoded
    @POST("api/goods/selGoodsList")
    fun getGoodMoreList(@FieldMap map: Map<String, String>): Observable<BaseBean<MutableList<GoodBean>>>

    /**
     * Same map rules as getGoodMoreList; a null value in the map makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST("api/goods/myGoodsList")
    fun getMyGoodsList(@FieldMap map: Map<String, String>): Observable<BaseBean<MutableList<GoodBean>>>

    /**
     * Creates a good from a caller-built map; pushGood and editGood share the map rules and differ
     * only in route.
     */
    @FormUrlEncoded
    @POST("api/goods/insGoods")
    suspend fun pushGood(@FieldMap map: Map<String, String>): BaseBean<Any>

    /**
     * Editing uses the same map convention as pushGood, so the caller's map decides which good and
     * which fields are touched.
     */
    @FormUrlEncoded
    @POST("api/goods/exitGoods")
    suspend fun editGood(@FieldMap map: Map<String, String>): BaseBean<Any>

    @FormUrlEncoded
    @POST("api/agent/insAgent")
    suspend fun applyAgent(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("provinceId") provinceId: String?,
        @Field("provinceName") provinceName: String?,
        @Field("cityId") cityId: String?,
        @Field("cityName") cityName: String?,
        @Field("areaId") areaId: String?,
        @Field("areaName") areaName: String?,
        @Field("address") address: String
    ): BaseBean<Any>

    /**
     * Suspend twin of getAgentInfoData1, both on the same root-relative route.
     */
    @FormUrlEncoded
    @POST("/api/agent/selAgentByUser")
    suspend fun getAgentInfoData(
        @Field("token") token: String
    ): BaseBean<AgentBean>

    /**
     * Observable twin of getAgentInfoData; a second subscription sends a second request.
     */
    @FormUrlEncoded
    @POST("/api/agent/selAgentByUser")
    fun getAgentInfoData1(@Field("token") token: String): Observable<BaseBean<AgentBean>>

    /**
     * Mall variant of the logistics query; getAuctionLogiticsList posts the same keys to the
     * auction route.
     */
    @FormUrlEncoded
    @POST("api/mall/selectLogistics")
    fun getLogiticsList(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<LogiticsBeanData>>

    /**
     * The Kotlin parameter type is sent under status, pageNo under page and pageSize under limit,
     * so the key names differ from the parameter names.
     */
    @FormUrlEncoded
    @POST("api/order/selMySellOrder")
    suspend fun getBusinessOrderList(
        @Field("token") token: String,
        @Field("status") type: Int,
        @Field("page") pageNo: Int,
        @Field("limit") pageSize: Int
    ): BaseBean<PageData<OrderBean>>

    /**
     * expressCode is sent as given; the id is the order being shipped.
     */
    @FormUrlEncoded
    @POST("api/order/deliveryOrder")
    suspend fun deliveryOrder(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("expressCode") expressCode: String
    ): BaseBean<Any>

    /**
     * Pages orders with pageNum and pageSize; type is an Int filter sent as decimal text.
     */
    @FormUrlEncoded
    @POST("api/mall/selectOrderList")
    suspend fun getOrderList(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<OrderBean>>

    /**
     * The ids string goes out as one id field; nothing here splits or joins multiple ids, so any
     * multi-id format is up to the caller.
     */
    @FormUrlEncoded
    @POST("api/mall/deleteMyCar")
    suspend fun deleteCar(
        @Field("token") token: String,
        @Field("id") ids: String
    ): BaseBean<Any>

    /**
     * Kotlin name deleteOrder, but the route is cancleOrder; callers reach the server's cancel
     * path.
     */
    @FormUrlEncoded
    @POST("api/mall/cancleOrder")
    suspend fun deleteOrder(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * Mall-side confirmation; confirmAuctionOrder sends the same two keys to the auction route.
     */
    @FormUrlEncoded
    @POST("api/mall/sureOrder")
    suspend fun confirmOrder(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * The type Int is sent with the id, so the same route serves both states depending on the
     * value passed.
     */
    @FormUrlEncoded
    @POST("api/works/pushLike")
    suspend fun switchLikeState(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("type") type: Int
    ): BaseBean<Any>

    /**
     * Cart checkout paid by coin: the ids string is sent as carId, together with the addressId and
     * payPass.
     */
    @FormUrlEncoded
    @POST("api/mall/createCarsOrderByCoin")
    suspend fun createCarOrderByCoin(
        @Field("token") token: String,
        @Field("carId") ids: String,
        @Field("addressId") addressId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     * Same six keys as createOrder on a ByCoin route; goodsNum and combinationId are strings the
     * caller formats.
     */
    @FormUrlEncoded
    @POST("api/mall/createFastOrderByCoin")
    suspend fun createOrderByCoin(
        @Field("token") token: String,
        @Field("goodsId") goodsId: String,
        @Field("addressId") addressId: String,
        @Field("goodsNum") goodsNum: String,
        @Field("combinationId") combinationId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     * Same three non-token fields as createCarOrderByCoin, on the route without the ByCoin suffix.
     */
    @FormUrlEncoded
    @POST("api/mall/createCarsOrder")
    suspend fun createCarOrder(
        @Field("token") token: String,
        @Field("carId") ids: String,
        @Field("addressId") addressId: String,
        @Field("payPass") pwd: String
    ): BaseBean<Any>

    /**
     * Sends one id to the scroll reward route; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/customer/pushScrollReward")
    suspend fun getPower(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * payType is an Int that selects how the item is paid for; scrollId and payPass are required
     * strings.
     */
    @FormUrlEncoded
    @POST("api/customer/pushScroll")
    suspend fun buyGlove(
        @Field("token") token: String,
        @Field("scrollId") scrollId: String,
        @Field("payType") payType: Int,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Pages the caller's own works and parses them into BaseListBean of ShootVideoBean.
     */
    @FormUrlEncoded
    @POST("api/works/selectMyWorksList")
    suspend fun getMyWorks(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<BaseListBean<ShootVideoBean>>

    /**
     * Takes paging fields but returns a bare list, so callers detect the last page from the list
     * size, e.g. fewer than pageSize items.
     */
    @FormUrlEncoded
    @POST("api/mall/selectMyCar")
    suspend fun getCarList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<MutableList<ShopCarBean>>


    /**
     * Observable call with an Int type; nothing is sent until a subscriber attaches.
     */
    @FormUrlEncoded
    @POST("api/customer/modifyVideoSecond")
    fun taskTimer(
        @Field("token") token: String,
        @Field("type") type: Int
    ): Observable<BaseBean<Any>>


    /**
     * type filters the caller's task list; items are parsed into TaskViewModel.MyTaskBean.
     */
    @FormUrlEncoded
    @POST("api/customer/selectMyScrollList")
    suspend fun getMyTaskList(
        @Field("token") token: String,
        @Field("type") type: Int
    ): BaseBean<MutableList<TaskViewModel.MyTaskBean>>

    /**
     * The id selects one task's count summary, parsed into TaskViewModel.TaskBrief.
     */
    @FormUrlEncoded
    @POST("api/customer/selectScrollCountById")
    suspend fun getTaskBrief(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<TaskViewModel.TaskBrief>

    /**
     * Pages the public works feed; type is an Int filter sent after the paging fields.
     */
    @FormUrlEncoded
    @POST("api/works/selectWorksList")
    suspend fun selWorksList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int
    ): BaseBean<BaseListBean<ShootVideoBean>>

    /**
     * The id names whose liked works are listed; paging uses pageNum and pageSize.
     */
    @FormUrlEncoded
    @POST("api/works/selectLikeWorksList")
    suspend fun getFriendLikeWorks(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<BaseListBean<ShootVideoBean>>

    /**
     * Pages completed tasks into PageData of TaskViewModel.TaskCompletenessBean.
     */
    @FormUrlEncoded
    @POST("api/customer/selectFinishList")
    suspend fun getTaskCompetenessList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<TaskViewModel.TaskCompletenessBean>>

    /**
     * Only the token is sent; today's completion payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/customer/selectTodayFinish")
    suspend fun getTodayCompleteness(
        @Field("token") token: String
    ): BaseBean<Any>


    /**
     * Sends the token and parses the profit totals into TaskViewModel.Earnings.
     */
    @FormUrlEncoded
    @POST("api/customer/selectProfitSumData")
    suspend fun getEarnings(
        @Field("token") token: String
    ): BaseBean<TaskViewModel.Earnings>

    /**
     * Returns the full task catalogue with no paging fields.
     */
    @FormUrlEncoded
    @POST("api/customer/selectScrollList")
    suspend fun getTaskList(
        @Field("token") token: String
    ): BaseBean<MutableList<TaskViewModel.TaskBean>>

    /**
     * Lists the reward items for the token; getPowerRecords pages the same item type.
     */
    @FormUrlEncoded
    @POST("api/customer/selectMyScrollRewardList")
    suspend fun getPowerBall(
        @Field("token") token: String
    ): BaseBean<MutableList<PowerBall>>

    /**
     * Paged history parsed as PageData of PowerBall, the same element type getPowerBall returns
     * unpaged.
     */
    @FormUrlEncoded
    @POST("api/customer/selectMyScrollRewardRecord")
    suspend fun getPowerRecords(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<PowerBall>>


    /**
     * Observable with an untyped payload; callers must read the count out of the data themselves.
     */
    @FormUrlEncoded
    @POST("api/customer/selectTodayTimes")
    fun getTodayCount(@Field("token") token: String): Observable<BaseBean<Any>>

    /**
     * Observable write call; subscribing more than once sends the claim request more than once.
     */
    @FormUrlEncoded
    @POST("api/home/receiveReward")
    fun receiveReward(@Field("token") token: String): Observable<BaseBean<Any>>

    /**
     * Returns the full grade list for anchors with no paging.
     */
    @FormUrlEncoded
    @POST("api/customer/selectAnchorList")
    suspend fun getMasterGradeList(
        @Field("token") token: String
    ): BaseBean<MutableList<MasterGrade>>

    /**
     * Returns the full personal level list with no paging.
     */
    @FormUrlEncoded
    @POST("api/customer/selectLevelList")
    suspend fun getPersonalGradeList(
        @Field("token") token: String
    ): BaseBean<MutableList<PersonalGrade>>

    /**
     * Returns every partner tier as MineViewModel.PartnerBean; no paging fields are sent.
     */
    @FormUrlEncoded
    @POST("api/customer/selectAgentList")
    suspend fun getPartnerList(
        @Field("token") token: String
    ): BaseBean<MutableList<MineViewModel.PartnerBean>>

    /**
     * The payload is typed Int, so the server's data must be a whole number.
     */
    @FormUrlEncoded
    @POST("api/customer/selectSumScrollCount")
    suspend fun getTotalTreeNum(
        @Field("token") token: String
    ): BaseBean<Int>

    /**
     * Pages the team list; type is an Int filter placed after the paging fields.
     */
    @FormUrlEncoded
    @POST("api/customer/selectTeamList")
    suspend fun getTeamList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int
    ): BaseBean<PageData<TeamBean>>


    /**
     * Parses into the same MyPartnerBean type as applyTeaStatus, from the selectAgentApply route.
     */
    @FormUrlEncoded
    @POST("api/customer/selectAgentApply")
    suspend fun getCurrentPartner(
        @Field("token") token: String
    ): BaseBean<MineViewModel.MyPartnerBean>


    /**
     * areaId is an Int here, while agentId and the applicant fields are strings; payPass carries
     * the payment password.
     */
    @FormUrlEncoded
    @POST("api/customer/pushAgentApply")
    suspend fun upgradePartner(
        @Field("token") token: String,
        @Field("agentId") agentId: String,
        @Field("areaId") areaId: Int,
        @Field("addressInfo") addressInfo: String,
        @Field("phoneNum") phoneNum: String,
        @Field("realName") realName: String,
        @Field("cardNum") cardNum: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Same route as getAddressList but with only a token field, so the caller gets the full list
     * and must pick the default entry itself.
     */
    @FormUrlEncoded
    @POST("api/mall/selectAddress")
    suspend fun getDefaultAddress(
        @Field("token") token: String
    ): BaseBean<List<AddressBean>>

    /**
     * Sends the token and returns team totals as MyTeamCountBean.
     */
    @FormUrlEncoded
    @POST("api/customer/selectTeamCount")
    suspend fun getMyTeamData(
        @Field("token") token: String
    ): BaseBean<MyTeamCountBean>

    /**
     * The conversion rate route is parsed into DealViewModel.FundBean.
     */
    @FormUrlEncoded
    @POST("api/customer/selectConvertRate")
    suspend fun getFundInfo(
        @Field("token") token: String
    ): BaseBean<DealViewModel.FundBean>

    /**
     * Pages recharge records with pageNum and pageSize into PageData of
     * DealViewModel.RechargeBean.
     */
    @FormUrlEncoded
    @POST("api/coin/selectRechargeList")
    suspend fun getRechargeList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<DealViewModel.RechargeBean>>

    /**
     * Coin-prefix cash list; cashRecord uses a home-prefix route with the same final segment and a
     * different result type.
     */
    @FormUrlEncoded
    @POST("api/coin/selectCashList")
    suspend fun getWithdrawList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<DealViewModel.WithdrawBean>>


    /**
     * Suspend twin of getUserInfo. The leading slash makes the path resolve from the host root, so
     * the two match only when the base URL has no path segment.
     */
    @FormUrlEncoded
    @POST("/api/customer/selectCustomer")
    suspend fun getUserData(
        @Field("token") token: String
    ): BaseBean<UserBean>

    /**
     * Observable twin of selectConfig; the id chooses which config entry is returned as an untyped
     * payload.
     */
    @FormUrlEncoded
    @POST("/api/common/selectConfig")
    fun getConfig(@Field("token") token: String, @Field("id") id: String): Observable<BaseBean<Any>>


    /**
     * Suspend twin of getConfig with the same keys; callers cast the untyped payload.
     */
    @FormUrlEncoded
    @POST("/api/common/selectConfig")
    suspend fun selectConfig(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * type is a String here, so callers pass the rule kind as text; the result is parsed into
     * RuleBean.
     */
    @FormUrlEncoded
    @POST("/api/common/selectRule")
    suspend fun selectRule(
        @Field("token") token: String,
        @Field("type") type: String
    ): BaseBean<RuleBean>

    /**
     * Observable twin of selectRule with identical keys and result type.
     */
    @FormUrlEncoded
    @POST("/api/common/selectRule")
    fun selectRules(@Field("token") token: String, @Field("type") type: String): Observable<BaseBean<RuleBean>>

    /**
     * Page values are Strings; the result is a RateListBean, the same type selectRateList returns
     * from a customer route.
     */
    @FormUrlEncoded
    @POST("/api/home/selectFinancList")
    suspend fun selectFinancList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<RateListBean>

    /**
     * String page values again; the result is parsed into ExchangeTradeListBean.
     */
    @FormUrlEncoded
    @POST("/api/home/selectChangeList")
    suspend fun selectChangeList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<ExchangeTradeListBean>

    /**
     * Shares RateListBean with selectFinancList but posts to the customer prefix; the two routes
     * are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/api/customer/selectRateList")
    suspend fun selectRateList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<RateListBean>

    /**
     * Suspend version of the coin list; getMyCoinList posts to the same route without a leading
     * slash and returns the same element type.
     */
    @FormUrlEncoded
    @POST("/api/home/selectMyCoinList")
    suspend fun selectMyCoinList(
        @Field("token") token: String
    ): BaseBean<MutableList<MyCoinBean>>

    /**
     * Loan-prefix lookup returning CoinBuyBean; getCoinInfo uses a customer route with the same
     * final segment and returns CoinAssetBean.
     */
    @FormUrlEncoded
    @POST("/api/loan/selectCoinById")
    suspend fun selectCoinById(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<CoinBuyBean>

    /**
     * Observable twin of selectCoinById with identical keys and result.
     */
    @FormUrlEncoded
    @POST("/api/loan/selectCoinById")
    fun getCoinById(@Field("token") token: String, @Field("id") id: String): Observable<BaseBean<CoinBuyBean>>

    /**
     * Only the source coin's amount is sent; the target is named by coinToName with no amount, so
     * the server works out the other side.
     */
    @FormUrlEncoded
    @POST("/api/home/pushChange")
    suspend fun pushChange(
        @Field("token") token: String,
        @Field("coinFromName") coinFromName: String,
        @Field("coinFromNum") coinFromNum: String,
        @Field("coinToName") coinToName: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * All three rate values are Strings, so callers choose the number format; payPass carries the
     * payment password.
     */
    @FormUrlEncoded
    @POST("/api/customer/pushRate")
    suspend fun pushRate(
        @Field("token") token: String,
        @Field("rateType") rateType: String,
        @Field("moneyType") moneyType: String,
        @Field("rateNum") rateNum: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Only the token is sent; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("/api/customer/pushSign")
    suspend fun pushSign(
        @Field("token") token: String
    ): BaseBean<Any>

    /**
     * Returns the sign records as a list of strings; callers parse each entry themselves.
     */
    @FormUrlEncoded
    @POST("/api/customer/selectSign")
    suspend fun selectSign(
        @Field("token") token: String
    ): BaseBean<MutableList<String>>

    /**
     * interestCoin, interestNum and interestId are all strings; the payment password travels as
     * payPass.
     */
    @FormUrlEncoded
    @POST("/api/home/pushFinanc")
    suspend fun pushFinanc(
        @Field("token") token: String,
        @Field("interestCoin") interestCoin: String,
        @Field("interestNum") interestNum: String,
        @Field("interestId") interestId: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Unlike most calls, a phone field is sent alongside the token; financNum is formatted by the
     * caller.
     */
    @FormUrlEncoded
    @POST("/api/home/convertFinanc")
    suspend fun convertFinanc(
        @Field("token") token: String,
        @Field("phone") phone: String,
        @Field("financNum") financNum: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>

    /**
     * Pages with String values; the result is parsed into WelfareRecord.
     */
    @FormUrlEncoded
    @POST("/api/home/selectMyFinancList")
    suspend fun getWelfareRecord(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<WelfareRecord>

    /**
     * Only the token is sent; the result is HomeInterestBean.
     */
    @FormUrlEncoded
    @POST("/api/home/selectInterest")
    suspend fun getInterest(
        @Field("token") token: String
    ): BaseBean<HomeInterestBean>

    /**
     * String paging again, parsed into FinancialRecord.
     */
    @FormUrlEncoded
    @POST("/api/home/selectInterestList")
    suspend fun getFinancialRecord(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<FinancialRecord>

    /**
     * String paging under the live prefix; the result is ReChargeBillBean.
     */
    @FormUrlEncoded
    @POST("/api/live/selectRechargeBill")
    suspend fun selectRechargeBill(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<ReChargeBillBean>

    /**
     * Returns the whole bill list with no paging; each entry's id is what rechargeBill sends as
     * billId.
     */
    @FormUrlEncoded
    @POST("/api/live/selectPhoneBill")
    suspend fun selectPhoneBill(
        @Field("token") token: String
    ): BaseBean<MutableList<PhoneBillBean>>

    /**
     * Parameter names differ from keys: priceType is sent as sectionId, content as buyPhone, page
     * as pageNum and limit as pageSize. The result is a bare list with no total count.
     */
    @FormUrlEncoded
    @POST("/api/trade/selectTradeList")
    suspend fun getTradeList(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("sectionId") priceType: String,
        @Field("buyPhone") content: String,
        @Field("pageNum") page: Int,
        @Field("pageSize") limit: Int
    ): BaseBean<MutableList<TradeRecordBean>>

    /**
     * The tradeId key is used here, while cancel, confirm and pay calls for trades send the same
     * kind of value as id.
     */
    @FormUrlEncoded
    @POST("/api/trade/selTradeById")
    suspend fun getTradeRecordDetail(
        @Field("token") token: String,
        @Field("tradeId") tradeId: String
    ): BaseBean<TradeRecordBean>

    /**
     * The Kotlin parameter status is sent under type; page and limit map to pageNum and pageSize.
     */
    @FormUrlEncoded
    @POST("/api/trade/selectMyTrade")
    suspend fun getTradeRecords(
        @Field("token") token: String,
        @Field("type") status: Int,
        @Field("pageNum") page: Int,
        @Field("pageSize") limit: Int
    ): BaseBean<BaseListBean<TradeRecordBean>>

    /**
     * The three appeal keys are sent exactly as spelled in the strings; changing them alters what
     * the server reads.
     */
    @FormUrlEncoded
    @POST("/api/trade/appealMyTrade")
    suspend fun appealTrade(
        @Field("token") token: String,
        @Field("tradeId") tradeId: String,
        @Field("appralCentext") appralCentext: String,
        @Field("appralVoucher") appralVoucher: String,
        @Field("appralImage") appralImage: String
    ): BaseBean<Any>

    /**
     * type goes out as tradeType, money as tradePrice and num as moneyNum. password is nullable,
     * and a null value leaves payPass out of the body entirely.
     */
    @FormUrlEncoded
    @POST("/api/trade/pushTrade")
    suspend fun pushTrade(
        @Field("token") token: String,
        @Field("tradeType") type: Int,
        @Field("tradePrice") money: String,
        @Field("moneyNum") num: String,
        @Field("code") code: String,
        @Field("payPass") password: String?
    ): BaseBean<Any>

    /**
     * Kotlin name and route both use the cancle spelling; the trade is identified by id.
     */
    @FormUrlEncoded
    @POST("/api/trade/cancleMyTrade")
    suspend fun cancleTrade(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * Named trueTrade but posts to sureMyTrade, with the trade id under id.
     */
    @FormUrlEncoded
    @POST("/api/trade/sureMyTrade")
    suspend fun trueTrade(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * screenshot is sent as voucherImage; when it is null Retrofit omits the field rather than
     * sending an empty value.
     */
    @FormUrlEncoded
    @POST("/api/trade/payMyTrade")
    suspend fun payAcceptTrade(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("voucherImage") screenshot: String?
    ): BaseBean<Any>

    /**
     * Sends both the payment password and the code with the trade id; all four fields are required
     * strings.
     */
    @FormUrlEncoded
    @POST("/api/trade/matchTrade")
    suspend fun matchingTrade(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("payPass") password: String,
        @Field("code") code: String
    ): BaseBean<Any>

    /**
     * phone fills the token field; paging uses Int pageNum and pageSize.
     */
    @FormUrlEncoded
    @POST("api/customer/selectRankChampion")
    suspend fun selectRankChampion(
        @Field("token") phone: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<RankChampionData>

    /**
     * String paging plus an id that selects the group; the result is ProfitGroupBean.
     */
    @FormUrlEncoded
    @POST("/api/home/selectProfitGroupList")
    suspend fun selectProfitGroupList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String,
        @Field("id") id: String
    ): BaseBean<ProfitGroupBean>

    /**
     * Same server route as getProfitList except for the leading slash, but with String paging, no
     * id, and a ProfitDetailBean result.
     */
    @FormUrlEncoded
    @POST("/api/home/selectProfitList")
    suspend fun selectProfitList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String,
        @Field("profitType") profitType: String,
        @Field("dataName") dataName: String
    ): BaseBean<ProfitDetailBean>


    /**
     * type is an Int that picks the news category; paging uses pageNum and pageSize.
     */
    @FormUrlEncoded
    @POST("api/common/selectNews")
    suspend fun getInfoList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int
    ): BaseBean<PageData<InfoBean>>

    /**
     * Only the token is sent; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/customer/selectRefereePhone")
    suspend fun getInviteParentPhone(
        @Field("token") token: String
    ): BaseBean<Any>


    /**
     * Companion to getInviteParentPhone with the same single-field shape.
     */
    @FormUrlEncoded
    @POST("api/customer/selectRefereeInviteCode")
    suspend fun getInviteParentCode(
        @Field("token") token: String
    ): BaseBean<Any>


    /**
     * The payload is untyped, so callers extract the link value from data themselves.
     */
    @FormUrlEncoded
    @POST("api/customer/selectInvite")
    suspend fun getInviteUrl(
        @Field("token") token: String
    ): BaseBean<Any>


    /**
     * The id picks the parent classification whose children are listed.
     */
    @FormUrlEncoded
    @POST("api/mall/selectClassifyList")
    suspend fun getClassifyList(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<MutableList<GoodClassifyBean>>

    /**
     * phone fills the token field; the result is HelpData.
     */
    @FormUrlEncoded
    @POST("/api/common/selectHelp")
    suspend fun getHelpList(
        @Field("token") phone: String
    ): BaseBean<HelpData>


    @FormUrlEncoded
    @POST("/api/common/selectHelp")
    suspend fun getPayUrl(
        @Field("token") phone: String
    ): BaseBean<Any>

    /**
     * phone fills the token field; each PayWayBean entry reflects what pushPayWay saved.
     */
    @FormUrlEncoded
    @POST("api/customer/selectPayee")
    suspend fun getPayWayData(
        @Field("token") phone: String
    ): BaseBean<MutableList<PayWayBean>>


    /**
     * type is an Int that selects the ranking; the result is a bare list.
     */
    @FormUrlEncoded
    @POST("api/customer/selectRankList")
    suspend fun selectRankList(
        @Field("token") phone: String,
        @Field("type") type: Int
    ): BaseBean<MutableList<RankListBean>>


    /**
     * The parameter teken fills the token field; the whole node list comes back with no paging.
     */
    @FormUrlEncoded
    @POST("/api/customer/selectNodeList")
    suspend fun getNodeList(
        @Field("token") teken: String
    ): BaseBean<MutableList<NodeBean>>

    /**
     * id is sent as nodeLevelId; unlike most write calls, the result is typed as NodeApplyBean.
     */
    @FormUrlEncoded
    @POST("/api/customer/applyNode")
    suspend fun applyNode(
        @Field("token") phone: String,
        @Field("nodeLevelId") id: String,
        @Field("payPass") pwd: String
    ): BaseBean<NodeApplyBean>

    /**
     * Suspend twin of getNoticeList; pageNo is sent under pageNum.
     */
    @FormUrlEncoded
    @POST("api/common/selectNotice")
    suspend fun getNoticeData(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("pageNum") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<BaseListBean<NoticeBean>>

    /**
     * Observable twin of getNoticeData with identical keys and result type.
     */
    @FormUrlEncoded
    @POST("api/common/selectNotice")
    fun getNoticeList(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("pageNum") pageNo: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<BaseListBean<NoticeBean>>>

    /**
     * The id is forwarded as-is with the token; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/pay/pushAliAuth")
    suspend fun pushAliCode(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>


    /**
     * Returns every business type; their values feed getOfflineBusinessList's businessType filter.
     */
    @FormUrlEncoded
    @POST("api/businessType/selBusinessType")
    suspend fun getBussinessTypes(
        @Field("token") token: String
    ): BaseBean<MutableList<BusinessTypeBean>>

    /**
     * The four filters are nullable and a null filter is left out of the body; the parameter type
     * is sent as page and pageSize as limit.
     */
    @FormUrlEncoded
    @POST("api/offlineBusiness/selOfflineBusinessAll")
    suspend fun getOfflineBusinessList(
        @Field("token") token: String,
        @Field("businessType") businessType: String?,
        @Field("province") province: String?,
        @Field("city") city: String?,
        @Field("businessName") businessName: String?,
        @Field("page") type: Int,
        @Field("limit") pageSize: Int
    ): BaseBean<MutableList<BusinessBean>>

    /**
     * Whole form in a caller-built map, posted to the business prefix; applyShop uses a mall
     * route.
     */
    @FormUrlEncoded
    @POST("api/business/applyBusiness")
    suspend fun applyStore(@FieldMap body: Map<String, String>): BaseBean<Any>

    /**
     * Pages the store list into BaseListBean of StoreBean.
     */
    @FormUrlEncoded
    @POST("api/business/selectBusinessList")
    suspend fun getStoreList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<BaseListBean<StoreBean>>


    /**
     * Although named for the caller's business, it sends an explicit shopId, so any shop can be
     * requested.
     */
    @FormUrlEncoded
    @POST("api/mall/selectShopInfo")
    suspend fun getMyBusinessDetail(
        @Field("token") token: String,
        @Field("shopId") shopId: String
    ): BaseBean<BusinessBean>

    /**
     * userId is sent as id; the friend is returned as a UserBean.
     */
    @FormUrlEncoded
    @POST("api/friend/selectFriendByAccId")
    suspend fun getFriendAccIdData(
        @Field("token") token: String,
        @Field("id") userId: String
    ): BaseBean<UserBean>


    /**
     * Only the token is sent; the caller's store comes back as StoreBean.
     */
    @FormUrlEncoded
    @POST("api/business/selectMyBusiness")
    suspend fun getMyStore(
        @Field("token") token: String
    ): BaseBean<StoreBean>

    /**
     * type selects which friend list is returned, parsed into MessageViewModel.FriendBean entries.
     */
    @FormUrlEncoded
    @POST("api/friend/selectApplyFriend")
    suspend fun getFriendList(
        @Field("token") token: String,
        @Field("type") type: Int
    ): BaseBean<MutableList<MessageViewModel.FriendBean>>

    /**
     * friendId is the target user; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/friend/addFriend")
    suspend fun requestToBeFriend(
        @Field("token") token: String,
        @Field("friendId") friendId: String
    ): BaseBean<Any>
    /**
     * Posts one id to pushFollow, so the same call serves both follow and unfollow depending on
     * the server's current state.
     */
    @FormUrlEncoded
    @POST("api/works/pushFollow")
    suspend fun switchFollowState(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>

    /**
     * handleType is sent as friendType and picks how the request named by recordId is handled.
     */
    @FormUrlEncoded
    @POST("api/friend/agreeFriend")
    suspend fun handleFriendRequest(
        @Field("token") token: String,
        @Field("recordId") recordId: String,
        @Field("friendType") handleType: Int
    ): BaseBean<Any>

    /**
     * The id names whose works are listed; paging uses pageNum and pageSize.
     */
    @FormUrlEncoded
    @POST("api/works/selectFriendWorksList")
    suspend fun getFriendWorks(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<BaseListBean<ShootVideoBean>>

    /**
     * userId is sent as id, and the result is a UserBean, the same type getFriendAccIdData returns
     * from a friend route.
     */
    @FormUrlEncoded
    @POST("/api/works/selectFriend")
    suspend fun getFriendData(
        @Field("token") token: String,
        @Field("id") userId: String
    ): BaseBean<UserBean>


    /**
     * sourceType is an Int telling what sourceId refers to; the text goes under evaluateCentext,
     * spelled as the server reads it.
     */
    @FormUrlEncoded
    @POST("api/works/pushEvaluate")
    suspend fun comment(
        @Field("token") token: String,
        @Field("sourceId") sourceId: String,
        @Field("sourceType") sourceType: Int,
        @Field("evaluateCentext") evaluateCentext: String
    ): BaseBean<Any>

    /**
     * Observable list of comments for one work, keyed by workId rather than id.
     */
    @FormUrlEncoded
    @POST("api/works/selectEvaluateList")
    fun getCommonts(
        @Field("token") token: String,
        @Field("workId") workId: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): Observable<BaseBean<PageData<CommentRecord>>>

    /**
     * Pages comments across all of the caller's works; there is no work id field.
     */
    @FormUrlEncoded
    @POST("api/friend/selectWorkEvaluateList")
    suspend fun getAllMyWorksCommonts(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<CommentRecord>>


    /**
     * Pages followers into PageData of MessageViewModel.FansBean.
     */
    @FormUrlEncoded
    @POST("api/friend/selectFollowList")
    suspend fun getFollowList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<MessageViewModel.FansBean>>

    /**
     * Pages likes into PageData of MessageViewModel.LikeBean.
     */
    @FormUrlEncoded
    @POST("api/friend/selectLikeWorkList")
    suspend fun getLikeList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int
    ): BaseBean<PageData<MessageViewModel.LikeBean>>


    /**
     * Observable shop page lookup keyed by id under the shop prefix.
     */
    @FormUrlEncoded
    @POST("api/shop/shopHome")
    fun getShopDetailData(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<ShopDetailBean>>

    /**
     * The id names the good whose specification options are listed; the request goes out on
     * subscribe.
     */
    @FormUrlEncoded
    @POST("api/mall/specification")
    fun getSpecificationData(
        @Field("token") token: String,
        @Field("id") id: String
    ): Observable<BaseBean<MutableList<SpecificationBean>>>

    /**
     * Only the token is sent; the status is parsed into CheckApplyShopBean.
     */
    @FormUrlEncoded
    @POST("api/shop/checkApplyStatus")
    fun checkApplyStatus(@Field("token") token: String): Observable<BaseBean<CheckApplyShopBean>>


    /**
     * Goods-prefix delete keyed by id; the payload is untyped.
     */
    @FormUrlEncoded
    @POST("api/goods/delGoods")
    suspend fun delGoods(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<Any>


    /**
     * 充值申请
     */
    @FormUrlEncoded
    @POST("api/coin/pushRecharge")
    suspend fun requestRecharge(
        @Field("token") token: String,
        @Field("rechargeNum") convertNum: Long,
        @Field("rechargeVoucher") rechargeVoucher: String?,
        @Field("payPass") payPass: String?
    ): BaseBean<Any>


    /**
     * 提现申请
     */
    @FormUrlEncoded
    @POST("api/coin/pushCash")
    suspend fun requestWithdraw(
        @Field("token") token: String,
        @Field("cashNum") cashNum: Float,
        @Field("payPass") payPass: String?,
        @Field("cashAddress") cashAddress: String?,
        @Field("cashRemark") cashRemark: String?
    ): BaseBean<Any>

    /**
     * 获取兑换币种列表
     */
    @FormUrlEncoded
    @POST("api/home/selectMyCoinList")
    fun getMyCoinList(@Field("token") token: String): Observable<BaseBean<MutableList<MyCoinBean>>>


    /**
     * 获取直播列表
     */
    @FormUrlEncoded
    @POST("api/live/selectLivesList")
    suspend fun selLiveVideoList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: Int,
        @Field("pageSize") pageSize: Int,
        @Field("type") type: Int
    ): BaseBean<PageData<LiveVideoBean>>

    /**
     * 使用手机账单灌火
     */
    @FormUrlEncoded
    @POST("/api/live/rechargeBill")
    suspend fun rechargeBill(
        @Field("token") token: String,
        @Field("billId") billId: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>
    /**
     * 主播端创建直播间
     *
     * @param channelName 房间名称
     * @param cover       房间封面图
     */
    @FormUrlEncoded
    @POST("api/live/createNrtcLive")
    fun liveFinishCommit(
        @Field("token") token: String,
        @Field("channelName") channelName: String,
        @Field("channelImage") cover: String
    ): Observable<BaseBean<LiveEnterRoomBean>>

    /**
     * 链接live视频id
     */
    @FormUrlEncoded
    @POST("api/login/getVodAccid")
    fun getVodAccid(@Field("token") token: String?): Observable<BaseBean<Any>>

    /**
     * Sends no token, only an id, which is nullable; a null id leaves the only field out of the
     * body.
     */
    @FormUrlEncoded
    @POST("api/login/secretLogin")
    fun signLogin(@Field("id") id: String?): Observable<BaseBean<LoginBean>>

    /**
     * Whole form in a caller-built map; null entries make Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("api/login/forgetPass")
    fun getForgetPwdBean(@FieldMap map: Map<String, String>): Observable<BaseBean<Any>>

    @POST("api/common/getVersion")
    fun getVersionData(@Query("type") type: Int): Observable<AppVersionBean>


    /**
     * 直播地址
     */
    @FormUrlEncoded
    @POST("api/live/createNrtcLive")
    fun masterCreateRoom(
        @Field("token") token: String,
        @Field("channelName") channelName: String,
        @Field("channelImage") cover: String
    ): Observable<BaseBean<LiveEnterRoomBean>>

    /**
     * The payment password goes out under the key password; num is a String formatted by the
     * caller.
     */
    @FormUrlEncoded
    @POST("api/account/transferAccount")
    suspend fun exchange(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("num") num: String,
        @Field("phone") phone: String,
        @Field("password") payPass: String
    ): BaseBean<Any>

    /**
     * The parameter phone is sent as code, so callers pass the scanned code value, not a phone
     * number.
     */
    @FormUrlEncoded
    @POST("api/businessCollection/businessCollection")
    suspend fun exchangeCode(
        @Field("token") token: String,
        @Field("type") type: Int,
        @Field("num") num: String,
        @Field("code") phone: String,
        @Field("password") payPass: String
    ): BaseBean<Any>

    /**
     * Uses the key password rather than payPass; num is a caller-formatted string.
     */
    @FormUrlEncoded
    @POST("api/balanceRecord/insBalanceRecord")
    suspend fun pushCash(
        @Field("token") token: String,
        @Field("num") num: String,
        @Field("password") password: String
    ): BaseBean<Any>

    /**
     * latitudeNum and longitudeNum are nullable and are omitted when null; lookStatus is an Int.
     */
    @FormUrlEncoded
    @POST("api/works/pushWorks")
    suspend fun uploadVideo(
        @Field("token") token: String,
        @Field("videoId") videoId: String,
        @Field("videoDescription") videoDescription: String,
        @Field("lookStatus") lookStatus: Int,
        @Field("latitudeNum") latitudeNum: String?,
        @Field("longitudeNum") longitudeNum: String?
    ): BaseBean<Any>

    /**
     * releaseStatus is a String, so the caller passes the status as text.
     */
    @FormUrlEncoded
    @POST("api/goods/releaseGoods")
    suspend fun upGoods(
        @Field("token") token: String,
        @Field("id") id: String,
        @Field("releaseStatus") releaseStatus: String
    ): BaseBean<Any>

    /**
     * All three region ids are Ints, unlike applyAgent where they are nullable strings.
     */
    @FormUrlEncoded
    @POST("/api/customer/modifyArea")
    suspend fun putCityArea(
        @Field("token") token: String,
        @Field("provinceId") provinceId: Int,
        @Field("cityId") cityId: Int,
        @Field("areaId") areaId: Int
    ): BaseBean<Any>

    /**
     * The only call here with no token field; the id picks the parent area whose children are
     * returned.
     */
    @FormUrlEncoded
    @POST("/api/common/selectAreaList")
    suspend fun getAreaList(
        @Field("id") id: Int
    ): BaseBean<MutableList<AreaBean>>

    /**
     * Reads the caller's own collection settings as CollectionInfoBean.
     */
    @FormUrlEncoded
    @POST("api/businessCollection/selBusinessCollection")
    suspend fun selBusinessCollection(
        @Field("token") token: String
    ): BaseBean<CollectionInfoBean>

    /**
     * The parameter address is sent as code; the result uses the same type as
     * selBusinessCollection.
     */
    @FormUrlEncoded
    @POST("api/businessCollection/scanCode")
    suspend fun selBusinessCollectionByCode(
        @Field("token") token: String,
        @Field("code") address: String
    ): BaseBean<CollectionInfoBean>

    /**
     * All three settings are Strings, so ratio formatting is left to the caller.
     */
    @FormUrlEncoded
    @POST("api/businessCollection/upBusinessCollection")
    suspend fun upBusinessCollection(
        @Field("token") token: String,
        @Field("collectionType") collectionType: String,
        @Field("collectionRatio") collectionRatio: String,
        @Field("ratio") ratio: String
    ): BaseBean<Any>

    /**
     * customerId names the counterparty; the amount and payPass are required strings.
     */
    @FormUrlEncoded
    @POST("/api/accept/pushAcceptTrade")
    suspend fun pushAcceptTrade(
        @Field("token") token: String,
        @Field("acceptType") acceptType: String,
        @Field("customerId") customerId: String,
        @Field("acceptNum") acceptNum: String,
        @Field("payPass") payPass: String
    ): BaseBean<Any>


    /**
     * type is a String; the rate payload is untyped.
     */
    @FormUrlEncoded
    @POST("/api/accept/selectAcceptRate")
    suspend fun selectAcceptRate(
        @Field("token") token: String,
        @Field("type") type: String
    ): BaseBean<Any>

    /**
     * String paging; the caller's own records are parsed into AcceptanceRecordTradeListBean.
     */
    @FormUrlEncoded
    @POST("/api/accept/selectMyAcceptTradeList")
    suspend fun selectMyAcceptTradeList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<AcceptanceRecordTradeListBean>


    /**
     * The same String paging as selectMyAcceptTradeList, with a different result type,
     * AcceptanceTradeListBean.
     */
    @FormUrlEncoded
    @POST("/api/accept/selectAcceptTradeList")
    suspend fun selectAcceptanceTradeList(
        @Field("token") token: String,
        @Field("pageNum") pageNum: String,
        @Field("pageSize") pageSize: String
    ): BaseBean<AcceptanceTradeListBean>

    /**
     * The id selects one accept trade; its detail is parsed into OrderDetailsBean.
     */
    @FormUrlEncoded
    @POST("/api/accept/selectAcceptTradeInfo")
    suspend fun selectAcceptTradeInfo(
        @Field("token") token: String,
        @Field("id") id: String
    ): BaseBean<OrderDetailsBean>

    /**
     * phone fills the token field, and pageNum and pageSize go out as page and limit; the result
     * is a bare list.
     */
    @FormUrlEncoded
    @POST("api/newApi/selNewsList")
    suspend fun selNewsList(
        @Field("token") phone: String,
        @Field("page") pageNum: Int,
        @Field("limit") pageSize: Int
    ): BaseBean<MutableList<News>>

}
