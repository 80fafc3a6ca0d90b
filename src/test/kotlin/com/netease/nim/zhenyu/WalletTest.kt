/*
 * Drives the wallet, trade, exchange, cash-out and merchant screens under Robolectric and checks
 * both what each screen shows and what reached the backend object of BackendTest. Each test builds
 * an activity, fills its fields, taps its buttons and waits for a toast or a view text. It then
 * compares the recorded form requests, with the session token removed, and the stored balances and
 * list rows against the expected values. The helpers share the PreferenceCache login: logIn must
 * run before a screen is built for the screens to act as that user. payPassword must run after the
 * tap that opens the "Pay" fragment, and rows lays a list out before reading its children.
 */
package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sysarel.appui.ui.activity.AcceptanceManagementActivity
import com.sysarel.appui.ui.activity.AppealActivity
import com.sysarel.appui.ui.activity.ApplyStoreActivity
import com.sysarel.appui.ui.activity.CoinInOutActivity
import com.sysarel.appui.ui.activity.CashActivity
import com.sysarel.appui.ui.activity.CodeExchangeActivity
import com.sysarel.appui.ui.activity.CollectionCodeActivity
import com.king.zxing.util.CodeUtils
import com.sysarel.appui.ui.activity.DealActivity
import com.sysarel.appui.ui.activity.EntryOrdersActivity
import com.sysarel.appui.ui.activity.ExchangeActivity
import com.sysarel.appui.ui.activity.ExchangeMXBToStarActivity
import com.sysarel.appui.ui.activity.ExchangeNewActivity
import com.sysarel.appui.network.entity.CoinAssetBean
import com.sysarel.appui.ui.activity.QuickExchangeActivity
import com.sysarel.appui.ui.activity.MyWalletActivity
import com.sysarel.appui.ui.activity.OrderDetailsActivity
import com.sysarel.appui.ui.activity.RechargeBillActivity
import com.sysarel.appui.ui.activity.SetCollectionStyleActivity
import com.sysarel.appui.ui.activity.RechargeListActivity
import com.sysarel.appui.ui.activity.TradeRecordsActivity
import com.sysarel.appui.ui.activity.WithdrawActivity
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric runs the activities on the JVM with Android shadows, so toasts, dialogs and started
 * intents can be read back through shadowOf and the Shadow classes.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTest : BackendTest() {
    /**
     * The unchecked cast is needed because the stored user is read as a plain map whose "account"
     * entry is itself a map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun balance(phone: String, key: String) =
        ((backend.user(phone)!!["account"] as Map<String, Any>)[key] as Number).toDouble()

    @Test
    fun walletShowsTheBalancesAndTheirRecords() {
        val a = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        // The wallet loads asynchronously, so the test waits for the coin figure first and then
        // reads the others at once, assuming they arrive in the same answer; 50.00 plus 20.00
        // gives the 70.00 total.
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.tv_coinNum).text.toString() == "50.00" }
        assertEquals("20.00", a.findViewById<TextView>(R.id.tv_moneyNum).text.toString())
        assertEquals("70.00", a.findViewById<TextView>(R.id.tv_total).text.toString())
        // The records list is read only after a selectProfit request for 茶种 has been answered with
        // code 0, so its adapter has data to lay out.
        TestSupport.waitUntil { backend.requests("api/customer/selectProfit").any { it.fields["coinName"] == "茶种" && it.code == 0 } }
        // The page fragment is found by its simple class name because the test refers to no class
        // for it.
        val records = a.supportFragmentManager.fragments.first { it.javaClass.simpleName == "WalletListPageFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil {   // a record laid out on the screen: the first tab, 茶叶记录, lists 茶叶
            (records.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isNotEmpty() && rows(records).isNotEmpty()
        }
        assertEquals("茶叶", rows(records)[0].findViewById<TextView>(R.id.unit).text.toString())

        a.findViewById<View>(R.id.ll_exchange).performClick()
        // nextStartedActivity removes the intent from the queue, so each started screen can be
        // checked once.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ExchangeNewActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun transferMovesCashToTheOtherUserAfterThePayPassword() {
        val a = Robolectric.buildActivity(ExchangeActivity::class.java).setup().get()
        // 100.0 is the cash balance the transfer screen loads; the commit tap waits until it
        // shows.
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.tv_account).text.toString() == "100.0" }
        a.findViewById<View>(R.id.tv_commit).performClick()
        // With no phone number typed, the form is rejected before any request is sent.
        assertEquals("请输入对方手机号", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.et_phone).setText("13900000001")
        a.findViewById<EditText>(R.id.et_num).setText("12.5")
        Thread.sleep(1100)   // the button takes one tap a second
        a.findViewById<View>(R.id.tv_commit).performClick()
        // Idling the main looper lets the pending fragment transaction run, so the "Pay" dialog
        // fragment can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pay = a.supportFragmentManager.findFragmentByTag("Pay") as DialogFragment
        // Typing the six-digit password is the last step; no confirm button is tapped, so the test
        // relies on the filled field to send the transfer.
        pay.dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "转账成功" }

        val sent = backend.requests("api/account/transferAccount").single()
        // Subtracting "token" compares only the form fields the screen chose, independent of the
        // session token.
        assertEquals(mapOf("type" to "1", "num" to "12.5", "phone" to "13900000001", "password" to "123456"),
            sent.fields - "token")
        // The sender goes from 100 to 100 - 12.5 = 87.5 and the receiver from 10 to 10 + 12.5 =
        // 22.5, with no fee taken.
        assertEquals(87.5, balance("13800000000", "balanceCoin"), 1e-9)
        assertEquals(22.5, balance("13900000001", "balanceCoin"), 1e-9)
        // its 转账记录 lists the decimal amount
        @Suppress("UNCHECKED_CAST")   // named, as it implements a stand-in listener
        val records = Class.forName("com.sysarel.appui.ui.activity.ExchangeRecordActivity") as Class<Activity>
        // The records screen is loaded by name and started with type 0, and the test waits for a
        // row whose amount ends with the decimal 12.5.
        val r = Robolectric.buildActivity(records, Intent().putExtra("type", 0)).setup().get()
        TestSupport.waitUntil { rows(r.findViewById<RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.tv_amount_order)?.text?.endsWith("12.5") == true } }
    }

    @Test
    fun rechargeWithAVoucherIsListedForReview() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions are granted up front so the upload tap goes straight to the picker
        // instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = Robolectric.buildActivity(RechargeBillActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.password).setText("123456")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        // The password alone is not enough: an empty amount is rejected with its own toast.
        assertEquals("充币数量不能为空", ShadowToast.getTextOfLatestToast())

        a.findViewById<View>(R.id.upload).performClick()
        // peek leaves the picker intent in the queue, so the next line can still take it to send
        // the result back.
        TestSupport.waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        val png = File(app.cacheDir, "recharge.png")
        // An 8 by 8 PNG is written to the cache dir so the picked Uri points to a real, decodable
        // image file.
        FileOutputStream(png).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker's own intent is answered with RESULT_OK and a file Uri, as a gallery pick
        // would return it.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        TestSupport.waitUntil { backend.requests("api/common/uploadImage").any { it.code == 0 } }
        // the screen shows no sign of the upload's answer: wait for the voucher it keeps
        val voucher = RechargeBillActivity::class.java.getDeclaredField("rechargeVoucher").apply { isAccessible = true }
        TestSupport.waitUntil { voucher.get(a) != null }
        a.findViewById<EditText>(R.id.rechargeNum).setText("100")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功，等待审核" }
        val sent = backend.requests("api/coin/pushRecharge").single().fields
        // rechargeNum and payPass are sent as the typed strings.
        assertEquals(listOf("100", "123456"), listOf(sent["rechargeNum"], sent["payPass"]))
        // The voucher stored with the recharge must be the one the form sent.
        assertEquals(sent["rechargeVoucher"], backend.list("wallet.recharge").single()["rechargeVoucher"])

        // its title bar's 记录: RechargeListActivity(type 3)
        val list = Robolectric.buildActivity(RechargeListActivity::class.java, Intent().putExtra("type", 3)).setup().get()
        // The list is opened with type 3, and a new recharge shows as 待处理.
        TestSupport.waitUntil { rows(list.findViewById<RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.status)?.text?.toString() == "待处理" } }
    }

    @Test
    fun anOfferIsPublishedWithTheSmsCodeAndThePasswordButNotWithAPriceStartingWithADot() {
        val a = Robolectric.buildActivity(EntryOrdersActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        // Idling lets the screen's fragment attach before its fields are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        a.findViewById<EditText>(R.id.et_price).setText(".5")
        a.findViewById<EditText>(R.id.et_num).setText("10")
        a.findViewById<View>(R.id.tv_commit).performClick()
        // A price starting with a dot fails the format check locally, and the next line shows that
        // no pushTrade request was made.
        assertEquals("参数的输入格式不正确", ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.requests("api/trade/pushTrade").size)

        // its one tab is 求赠 (whatever the type): asks for 10 at 1.2 (no TRADE_RATE is requested, so the total is 10 × 1.2)
        a.findViewById<EditText>(R.id.et_price).setText("1.2")
        // 10 × 1.2 = 12.00, with the total shown to two decimals.
        assertEquals("12.00", a.findViewById<TextView>(R.id.tv_total).text.toString())
        a.findViewById<View>(R.id.tv_code).performClick()
        val found = ArrayList<View>()
        // The check dialog's buttons are found by their text 验证 in its decor view; the first that
        // is a Button is tapped.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "验证", View.FIND_VIEWS_WITH_TEXT)
        found.first { it is android.widget.Button }.performClick()   // the captcha stand-in
        // The SMS code is read back from the backend and typed in, so the test does not depend on
        // a fixed code.
        TestSupport.waitUntil { backend.lastSmsCode("13800000000") != null }
        a.findViewById<EditText>(R.id.et_code).setText(backend.lastSmsCode("13800000000"))
        // Waits out the one-tap-a-second limit of the commit button, as in the transfer test.
        Thread.sleep(1100)
        a.findViewById<View>(R.id.tv_commit).performClick()
        // A confirm dialog comes before the password dialog; its confirm is tapped to open the
        // PayFragment.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        // The PayFragment belongs to the child fragment manager of EntryOrdersFragment, not to the
        // activity.
        payPassword(a.supportFragmentManager.fragments.first { it.javaClass.simpleName == "EntryOrdersFragment" }.childFragmentManager)
        // The screen finishes itself after a successful publish.
        TestSupport.waitUntil { a.isFinishing && ShadowToast.getTextOfLatestToast() == "发布成功" }
        val t = backend.list("trade.orders").single { it["buyPhone"] == "13800000000" }
        // The stored order keeps numbers, tradeType 2 and status 1, while the request at the next
        // line carries strings.
        assertEquals(listOf(2, 1.2, 10.0, 1), listOf(t["tradeType"], t["tradePrice"], t["moneyNum"], t["tradeStatus"]))
        assertEquals(mapOf("tradeType" to "2", "tradePrice" to "1.2", "moneyNum" to "10", "code" to backend.lastSmsCode("13800000000"), "payPass" to "123456"),
            backend.requests("api/trade/pushTrade").single().fields - "token")
    }

    @Test
    fun withdrawTakesTheAmountAndTheFeeFromTheBalance() {
        // The reset must happen before the screen is built, since the screen reads the cache while
        // it sets up.
        PreferenceCache.putCoinNum("")   // so the balance shown is the fund info's
        // MyWalletFragment starts it with no extras
        val a = Robolectric.buildActivity(WithdrawActivity::class.java, Intent()).setup().get()
        TestSupport.waitUntil {
            // Both the 50.0 balance and the 5.0% fee must be loaded before the limit check can be
            // tested.
            a.findViewById<TextView>(R.id.accountBalance).text.toString() == "50.0" &&
                a.findViewById<TextView>(R.id.fee).text.toString() == "5.0%"
        }
        // balance 50 at rate 0.05 allows at most 47.5
        a.findViewById<EditText>(R.id.withdrawNum).setText("48")
        // 48 plus its 5% fee is 50.4, over the 50 balance, so the form refuses it locally.
        a.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("USDT余额不足，提币数量要少于等于余额减去手续费", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.withdrawNum).setText("10")
        a.findViewById<EditText>(R.id.withdrawAddr).setText("TXaddr0001")
        a.findViewById<EditText>(R.id.password).setText("123456")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "提币申请已提交" }

        // 50 - 10 - 0.5 fee = 39.5, so the fee is taken from the balance along with the amount.
        assertEquals(39.5, balance("13800000000", "coinNum"), 1e-9)
        val sent = backend.requests("api/coin/pushCash").single()
        // cashNum is sent as "10.0" though "10" was typed, and cashRemark is a fixed text the
        // screen adds.
        assertEquals(mapOf("cashNum" to "10.0", "payPass" to "123456", "cashAddress" to "TXaddr0001", "cashRemark" to "申请提币"),
            sent.fields - "token")
        assertEquals("TXaddr0001", backend.list("wallet.cash").single()["cashAddress"])
    }

    /** The rows of a list, laid out as on a phone screen. */
    private fun rows(rv: RecyclerView): List<View> {
        // Children exist only after layout, and only for rows that fit the laid-out height, so
        // this returns visible rows and not every adapter item.
        TestSupport.layOut(rv)
        return (0 until rv.childCount).map(rv::getChildAt)
    }

    @Test
    fun theMarketMatchesAnOfferWithTheSmsCodeAndThePassword() {
        val a = Robolectric.buildActivity(DealActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        // the other user's 赠送 offer of 20 at 1.0 (the 求赠 offer is not on this tab)
        TestSupport.waitUntil { rows(rv).size == 1 }
        // Only the other user's 赠送 offer is on this tab, with its amount to two decimals and the
        // unit 茶叶.
        assertEquals("20.00 茶叶", rows(rv)[0].findViewById<TextView>(R.id.tv_num).text.toString())
        // the first tap may only fetch the rate; the sheet opens once it is there
        TestSupport.waitUntil {
            // The tap sits inside the wait so it repeats only while no sheet with tv_done is open;
            // once the sheet is there, no further tap can open a second one.
            if (ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_done) == null) rows(rv)[0].findViewById<View>(R.id.text_cancal).performClick()
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_done) != null
        }
        val sheet = ShadowDialog.getLatestDialog()
        // 20 at 1.0 gives a total of 20.00.
        assertEquals("20.00", sheet.findViewById<TextView>(R.id.tv_total_price).text.toString())
        sheet.findViewById<View>(R.id.tv_done).performClick()
        // A tap with no SMS code is refused before any request.
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast())

        sheet.findViewById<View>(R.id.tv_code).performClick()
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, "验证", View.FIND_VIEWS_WITH_TEXT)
        found.first { it is android.widget.Button }.performClick()   // the captcha stand-in
        TestSupport.waitUntil { backend.lastSmsCode("13800000000") != null }
        sheet.findViewById<EditText>(R.id.et_code).setText(backend.lastSmsCode("13800000000"))
        sheet.findViewById<EditText>(R.id.et_pwd).setText("123456")
        Thread.sleep(1100)
        // Waits out the one-tap-a-second limit first, as in the transfer test.
        sheet.findViewById<View>(R.id.tv_done).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "匹配成功" }

        val sent = backend.requests("api/trade/matchTrade").single()
        // id is removed here and checked at the next line against the stored order, since its
        // value is chosen by the backend.
        assertEquals(mapOf("payPass" to "123456", "code" to backend.lastSmsCode("13800000000")), sent.fields - "token" - "id")
        val t = backend.list("trade.orders").single { it["tradeId"] == sent.fields["id"] }
        // Matching puts the taker in buyPhone and moves the order to status 2.
        assertEquals(listOf("13900000001", "13800000000", 2), listOf(t["mallPhone"], t["buyPhone"], t["tradeStatus"]))
        // the list reloads without it (only the empty view is left)
        TestSupport.waitUntil { rows(rv).none { it.findViewById<View>(R.id.tv_num) != null } }

        // the tab's own form (type 2) publishes an offer with the safe password alone
        val deal = a.supportFragmentManager.fragments.first { it.javaClass.simpleName == "DealFragment" }
        deal.requireView().findViewById<EditText>(R.id.et_price).setText("1.5")
        deal.requireView().findViewById<EditText>(R.id.et_num).setText("5")
        deal.requireView().findViewById<View>(R.id.tv_commit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        payPassword(deal.childFragmentManager)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }
        // The tab's form sends code as an empty string, unlike the EntryOrdersActivity form, which
        // sends the SMS code.
        assertEquals(mapOf("tradeType" to "2", "tradePrice" to "1.5", "moneyNum" to "5", "code" to "", "payPass" to "123456"),
            backend.requests("api/trade/pushTrade").single().fields - "token")
    }

    /** Form post to the backend stand-in, as the app would send it. */
    private fun post(path: String, vararg fields: Pair<String, String>) {
        // With doOutput set, HttpURLConnection sends the request as a POST.
        val c = java.net.URL(backend.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        c.doOutput = true
        // Only the values are URL-encoded; the keys are written as given, so they must already be
        // safe in a form body.
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + java.net.URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        // Reading the answer completes the request, and an error status makes it throw, which
        // fails the test.
        c.inputStream.readBytes()
    }

    private fun logIn(phone: String) {
        // All three values must be written before a screen is built, since screens read them from
        // the cache when they set up.
        PreferenceCache.putToken(backend.tokenFor(phone))
        PreferenceCache.putPhone(phone)
        // The customer id comes from the stored user, so a missing phone fails at !!.
        PreferenceCache.putCustomerID(backend.user(phone)!!["customerId"].toString())
    }

    /** 我的订单 → the first order → OrderDetailsActivity, as the list opens it. */
    private fun openFirstOrder(): OrderDetailsActivity {
        val records = Robolectric.buildActivity(TradeRecordsActivity::class.java).setup().get()
        val rv = records.supportFragmentManager.fragments.first { it.javaClass.simpleName == "TradeRecordsFragment" }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list belongs to TradeRecordsFragment inside the activity; its first laid-out row is
        // the order the current login sees first.
        TestSupport.waitUntil { rows(rv).isNotEmpty() }
        rows(rv)[0].performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The detail screen is built from the exact intent the row's click started, so its extras
        // are the ones the list passed.
        return Robolectric.buildActivity(OrderDetailsActivity::class.java, next).setup().get()
    }

    @Test
    fun theReceiverPaysWithAVoucherAndTheGiverConfirms() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 13800000000 has taken the 赠送 offer of 13900000001 (20 茶叶 at 1.0), as the market does
        val token = PreferenceCache.getToken()
        // The same section request that seeds the wallet users in the merchant test is sent first,
        // so the other user's offer can be read from trade.orders.
        post("api/trade/selectTradeSection", "token" to token)
        val id = backend.list("trade.orders").single { it["mallPhone"] == "13900000001" }["tradeId"].toString()
        post("api/common/getSmsCode", "phone" to "13800000000", "smsType" to "6")
        // The match is posted directly with the session token, the password and the latest SMS
        // code, without going through the market screen.
        post("api/trade/matchTrade", "token" to token, "id" to id, "payPass" to "123456", "code" to backend.lastSmsCode("13800000000")!!)
        // The balance is taken after matching, so the later rise of 20 is measured from this
        // point.
        val coins = balance("13800000000", "coinNum")

        logIn("13800000000")
        val buyer = openFirstOrder()
        assertEquals("待求赠方付款", buyer.findViewById<TextView>(R.id.order_details_tv_type).text.toString())
        buyer.findViewById<View>(R.id.order_details_btn2).performClick()
        // Paying before a voucher is uploaded is refused.
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast())
        buyer.findViewById<View>(R.id.iv_img).performClick()
        TestSupport.waitUntil { shadowOf(buyer).peekNextStartedActivityForResult() != null }
        val png = File(app.cacheDir, "voucher.png")
        FileOutputStream(png).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(buyer).receiveResult(shadowOf(buyer).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The upload counts as done only when its success message is also the latest toast, tying
        // the toast to this upload.
        TestSupport.waitUntil { backend.requests("api/common/uploadImage").any { it.code == 0 && it.msg == ShadowToast.getTextOfLatestToast() } }
        Thread.sleep(1100)
        buyer.findViewById<View>(R.id.order_details_btn2).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "付款成功" }
        val voucher = backend.requests("api/trade/payMyTrade").single().fields["voucherImage"]!!
        // The voucher the payment sent is the one stored on the order.
        assertEquals(voucher, backend.list("trade.orders").single { it["tradeId"] == id }["tradeVoucher"])

        // an appeal (tv_appeal opens it an hour after the payment) needs an image
        val appeal = Robolectric.buildActivity(AppealActivity::class.java, Intent().putExtra("tradeId", id)).setup().get()
        appeal.findViewById<EditText>(R.id.et_feedback).setText("对方未收到")
        // A feedback text without an image is refused with its own toast.
        appeal.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast())

        // Switching the login to the giver makes the same list show the order from the giving
        // side.
        logIn("13900000001")
        val giver = openFirstOrder()
        assertEquals("待赠送方确认", giver.findViewById<TextView>(R.id.order_details_tv_type).text.toString())
        giver.findViewById<View>(R.id.order_details_btn2).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "确认成功" }
        // Confirmation credits the receiver's 20 茶叶, and the order's status goes to 4.
        assertEquals(coins + 20, balance("13800000000", "coinNum"), 1e-9)
        assertEquals(4, backend.list("trade.orders").single { it["tradeId"] == id }["tradeStatus"])
    }

    /** Types the safe password into the PayFragment a screen has opened. */
    private fun payPassword(fm: androidx.fragment.app.FragmentManager) {
        // Idling commits the fragment transaction that shows the "Pay" dialog; without it,
        // findFragmentByTag can return null and the cast fails.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (fm.findFragmentByTag("Pay") as DialogFragment).dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
    }

    @Test
    fun exchangesMoveTheBalancesAndTheRecordShowsThem() {
        // wallet → 兑换: 星钻 (茶种) to 星币 (茶叶) less the 2% CHANGE_RATE
        val a = Robolectric.buildActivity(ExchangeNewActivity::class.java).setup().get()
        val f = a.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ExchangeFragment" }
        // 20.00 星钻 available before the exchange.
        TestSupport.waitUntil { f.requireView().findViewById<TextView>(R.id.tv_ableNum).text.toString() == "可用数量：20.00 星钻" }
        f.requireView().findViewById<EditText>(R.id.original).setText("10")
        // 10 less the 2% rate gives 9.80.
        assertEquals("9.80", f.requireView().findViewById<TextView>(R.id.tv_tonum).text.toString())
        f.requireView().findViewById<View>(R.id.btn_exchange).performClick()
        payPassword(f.childFragmentManager)
        // The available amount dropping by 10 to 10.00 is the sign that the exchange went through.
        TestSupport.waitUntil { f.requireView().findViewById<TextView>(R.id.tv_ableNum).text.toString() == "可用数量：10.00 星钻" }
        // convertNum is sent as "10.0" while "10" was typed.
        assertEquals(mapOf("convertType" to "1", "convertNum" to "10.0", "payPass" to "123456"),
            backend.requests("api/customer/pushConvert").single().fields - "token")
        // 50 + 9.8 = 59.8 after the first exchange.
        assertEquals(59.8, balance("13800000000", "coinNum"), 1e-9)

        // quick swap 茶种 → 茶叶, then its record
        val q = Robolectric.buildActivity(QuickExchangeActivity::class.java).setup().get()
        // The quick swap screen shows 10.0 as the 茶种 held after the first exchange.
        TestSupport.waitUntil { q.findViewById<TextView>(R.id.tv_exchange_list1_3).text.toString() == "10.0" }
        q.findViewById<EditText>(R.id.et_active_money).setText("5")
        q.findViewById<View>(R.id.btn_exchange).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        payPassword(q.supportFragmentManager)
        TestSupport.waitUntil { backend.requests("api/home/pushChange").any { it.msg == "兑换成功" } && ShadowToast.getTextOfLatestToast() == "兑换成功" }
        assertEquals(mapOf("coinFromName" to "茶种", "coinToName" to "茶叶", "coinFromNum" to "5", "payPass" to "123456"),
            backend.requests("api/home/pushChange").single().fields - "token")
        // 59.8 + 4.9 = 64.7, a rise of 4.9, which is 5 less 2%.
        assertEquals(64.7, balance("13800000000", "coinNum"), 1e-9)
        // a coin picked from the list stays in the pair when the sides swap
        val p = Robolectric.buildActivity(QuickExchangeActivity::class.java).setup().get()
        // The pair starts from 茶种; the coin list is opened from ll_money_type.
        TestSupport.waitUntil { p.findViewById<TextView>(R.id.tv_money_type).text.toString() == "茶种" }
        p.findViewById<View>(R.id.ll_money_type).performClick()
        val picked = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(picked, "余额", View.FIND_VIEWS_WITH_TEXT)
        // Exactly one view in the picker dialog shows 余额, and tapping it sets that coin.
        picked.single().performClick()
        p.findViewById<View>(R.id.iv_exchange).performClick()
        assertEquals("茶叶", p.findViewById<TextView>(R.id.tv_money_type).text.toString())
        // After the swap, the previously shown 茶叶 is on the first side and the picked 余额 on the
        // second.
        assertEquals("余额", p.findViewById<TextView>(R.id.tv_money_type2).text.toString())
        q.findViewById<View>(R.id.tv_record_exchange).performClick()
        @Suppress("UNCHECKED_CAST")   // named, as it implements a stand-in listener
        val record = Class.forName("com.sysarel.appui.ui.activity.RecordActivity") as Class<Activity>
        // The record screen is built from the intent the first quick swap screen started from its
        // record button.
        val r = Robolectric.buildActivity(record, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        TestSupport.waitUntil { rows(r.findViewById<RecyclerView>(R.id.rv_record)).any { it.findViewById<TextView>(R.id.tv_right)?.text?.toString() == "茶种兑茶叶" } }

        // 星币 to 星钻 with more than the 64.7 available
        val bean = CoinAssetBean("星币", "星币", "星币", "星币", 64.7, "", 0.0, "", 1, 1, "", "", 1.0, 1.0)
        val m = Robolectric.buildActivity(ExchangeMXBToStarActivity::class.java, Intent().putExtra("mxbBean", bean)).setup().get()
        m.findViewById<EditText>(R.id.original).setText("70")
        m.findViewById<EditText>(R.id.edtPassword).setText("123456")
        m.findViewById<View>(R.id.btn_exchange).performClick()
        assertEquals("兑换的星钻数量已超过可用星钻数", ShadowToast.getTextOfLatestToast())
        // The over-limit amount is refused locally, with no pushXmbConvert request.
        assertEquals(0, backend.requests("api/trade/pushXmbConvert").size)
    }

    @Test
    fun merchantCashOutLowersTheCashAndIsListed() {
        // BusinessCenterActivity starts it as CashActivity.startIntent(this, "提现")
        val a = Robolectric.buildActivity(CashActivity::class.java, Intent().putExtra("destination", "提现")).setup().get()
        // The merchant's cash figure 100.0 must load before the form is used.
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.et_ablemoney).text.toString() == "100.0" }
        a.findViewById<View>(R.id.tv_commit).performClick()
        // An empty amount is refused before the password step.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_num).setText("30")
        Thread.sleep(1100)
        a.findViewById<View>(R.id.tv_commit).performClick()
        payPassword(a.supportFragmentManager)
        TestSupport.waitUntil { a.isFinishing && ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals(mapOf("num" to "30", "password" to "123456"), backend.requests("api/balanceRecord/insBalanceRecord").single().fields - "token")
        // 100 - 30 = 70, with no fee taken.
        assertEquals(70.0, balance("13800000000", "balanceCoin"), 1e-9)

        // its title bar's 记录: CashRecordActivity.startIntent(this, 1, "记录")
        @Suppress("UNCHECKED_CAST")   // named, as it implements a stand-in listener
        val records = Class.forName("com.sysarel.appui.ui.activity.CashRecordActivity") as Class<Activity>
        // The record list is started with type 1 and the title 记录, and its row shows the cash-out
        // as 30.0 现金.
        val r = Robolectric.buildActivity(records, Intent().putExtra("type", 1).putExtra("title", "记录")).setup().get()
        TestSupport.waitUntil { rows(r.findViewById<RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.unit)?.text?.toString() == "提现数量：30.0 现金" } }
    }

    @Test
    fun payingAMerchantByItsCodeMovesTheCash() {
        // the home scan starts it with the code it read
        val a = Robolectric.buildActivity(CodeExchangeActivity::class.java, Intent().putExtra("content", "13900000001")).setup().get()
        // the merchant takes 现金 and 混合; the first is chosen
        TestSupport.waitUntil {
            // The first accepted method, 现金, is chosen, and the payer's 100.0 cash balance is
            // loaded.
            a.findViewById<TextView>(R.id.tv_type).text.toString() == "现金" && a.findViewById<TextView>(R.id.tv_account).text.toString() == "100.0"
        }
        a.findViewById<View>(R.id.tv_commit).performClick()
        // An empty amount is refused before the password step.
        assertEquals("请输入转账数量", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.et_num).setText("10")
        Thread.sleep(1100)
        a.findViewById<View>(R.id.tv_commit).performClick()
        payPassword(a.supportFragmentManager)
        TestSupport.waitUntil { a.isFinishing && ShadowToast.getTextOfLatestToast() == "付款成功" }
        // The scanned content is sent as code, and type "1" goes with the chosen 现金.
        assertEquals(mapOf("type" to "1", "num" to "10", "code" to "13900000001", "password" to "123456"),
            backend.requests("api/businessCollection/businessCollection").single().fields - "token")
        // The payer goes from 100 to 90 and the merchant from 10 to 20.
        assertEquals(90.0, balance("13800000000", "balanceCoin"), 1e-9)
        assertEquals(20.0, balance("13900000001", "balanceCoin"), 1e-9)
    }

    @Test
    fun theMerchantSetsItsCollectionMethodsAndRatios() {
        post("api/trade/selectTradeSection", "token" to PreferenceCache.getToken())   // seeds the wallet part's users
        logIn("13900000001")
        // 我的 → 商家钱包 shows its approved store application; then the merchant centre's 收款码 opens its collection code
        val store = Robolectric.buildActivity(ApplyStoreActivity::class.java).setup().get()
        // The hidden commit button means the store application is already approved.
        TestSupport.waitUntil { store.findViewById<View>(R.id.tv_commit).visibility == View.GONE }
        @Suppress("UNCHECKED_CAST")   // named, as it implements a stand-in listener
        val center = Class.forName("com.sysarel.appui.ui.activity.BusinessCenterActivity") as Class<Activity>
        Robolectric.buildActivity(center).setup().get().findViewById<View>(R.id.rl_code).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CollectionCodeActivity::class.java.name, opened.component!!.className)
        // its collection code is a QR of what the payer's scan sends (its phone)
        val code = Robolectric.buildActivity(CollectionCodeActivity::class.java, opened).setup().get().findViewById<ImageView>(R.id.iv_code)
        TestSupport.waitUntil { code.drawable != null }
        // Decoding the shown QR bitmap must give back the merchant's phone.
        assertEquals("13900000001", CodeUtils.parseCode((code.drawable as BitmapDrawable).bitmap))
        val a = Robolectric.buildActivity(SetCollectionStyleActivity::class.java).setup().get()
        // The stored collection ratio 50 loads into the form first.
        TestSupport.waitUntil { a.findViewById<EditText>(R.id.et_collection_radio).text.toString() == "50" }
        a.findViewById<EditText>(R.id.et_ratio).setText("")
        a.findViewById<View>(R.id.btn_ok).performClick()
        // An empty to-account ratio is refused.
        assertEquals("请输入到账比例", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.iv_pay2).performClick()   // adds 消费金 to 现金 and 混合
        a.findViewById<EditText>(R.id.et_ratio).setText("80")
        Thread.sleep(1100)
        a.findViewById<View>(R.id.btn_ok).performClick()
        TestSupport.waitUntil { a.isFinishing && ShadowToast.getTextOfLatestToast() == "保存成功" }
        val saved = backend.list("wallet.collection").single { it["code"] == "13900000001" }
        // Three collection types are saved, the 50 ratio stays, and the new ratio 80 is stored.
        assertEquals(listOf("1,2,3", "50", "80"), listOf(saved["collectionType"], saved["collectionRatio"], saved["ratio"]))
    }

    @Test
    fun anAcceptanceMerchantSellsCoinsByQuantity() {
        logIn("13800000000")   // keeps the customer id, as the app's login does
        @Suppress("UNCHECKED_CAST")   // named, as it implements a stand-in listener
        val screen = Class.forName("com.sysarel.appui.ui.activity.AcceptanceActivity") as Class<androidx.fragment.app.FragmentActivity>
        val a = Robolectric.buildActivity(screen).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.rv_acceptance)
        // 13900000001 may still sell 50 and buy 100
        TestSupport.waitUntil { rows(rv).any { it.findViewById<TextView>(R.id.tv_lt5)?.text?.toString() == "50.0" } }
        // The first laid-out row is assumed to be that merchant's row.
        rows(rv)[0].findViewById<View>(R.id.rb_tv_buy).performClick()
        val popup = ShadowDialog.getLatestDialog()
        TestSupport.waitUntil {
            // The popup is ready when both the ￥1.0 price and the 1% fee note are shown.
            popup.findViewById<TextView>(R.id.popup_tv_3).text.toString() == "￥1.0" &&
                popup.findViewById<TextView>(R.id.child2_tv_5)?.text?.toString() == "注：购买将收取 1%手续费"
        }
        // by amount: the popup is wide enough for its tabs' words, and its confirm reads 确定
        val tabs = popup.findViewById<TabLayout>(R.id.tabLayout)
        TestSupport.layOut(tabs)
        // For both tabs, the tab's label must fit within its own width once laid out.
        for (i in 0..1) {
            val tab = tabs.getTabAt(i)!!.view
            val word = (0 until tab.childCount).map(tab::getChildAt).filterIsInstance<TextView>().first { it.text == tabs.getTabAt(i)!!.text }
            assertTrue(word.paint.measureText(word.text.toString()) <= word.width)
        }
        val byAmount = popup.findViewById<TextView>(R.id.child1_tv_9)
        // The amount tab's confirm must read 确定 and be on screen.
        assertTrue(byAmount.text.toString() == "确定" && TestSupport.onScreen(byAmount))
        byAmount.performClick()
        // The amount tab refuses an empty amount.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast())
        popup.findViewById<View>(R.id.child2_tv_9).performClick()
        // The quantity tab refuses an empty quantity.
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast())
        popup.findViewById<EditText>(R.id.child2_et).setText("10")
        popup.findViewById<View>(R.id.child2_tv_9).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        // Here the PayFragment belongs to the activity's own fragment manager.
        payPassword(a.supportFragmentManager)
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "交易成功" }

        val merchant = backend.user("13900000001")!!
        // The sale goes to the merchant by its customer id, with acceptType "2" and the quantity
        // typed.
        assertEquals(mapOf("acceptType" to "2", "customerId" to merchant["customerId"].toString(), "acceptNum" to "10", "payPass" to "123456"),
            backend.requests("api/accept/pushAcceptTrade").single().fields - "token")
        // The merchant's coin balance stands at 70 after selling 10.
        assertEquals(70.0, balance("13900000001", "coinNum"), 1e-9)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderDetailsActivity::class.java.name, next.component!!.className)
        // The started detail screen carries, as its id extra, the tradeId of the one stored accept
        // order.
        assertEquals(backend.list("accept.orders").single()["tradeId"], next.getStringExtra("id"))
        val detail = Robolectric.buildActivity(OrderDetailsActivity::class.java, next).setup().get()
        TestSupport.waitUntil { detail.findViewById<TextView>(R.id.tv_order_num).text.toString() == "10.00 茶叶" }
        // The new accept order starts waiting for the 求赠 side to pay.
        assertEquals("待求赠方付款", detail.findViewById<TextView>(R.id.order_details_tv_type).text.toString())

        // 管理: the daily limits and rule "10"
        a.findViewById<View>(R.id.tv_acceptance_management).performClick()
        // The management screen is built from the intent that its entry tap started.
        val m = Robolectric.buildActivity(AcceptanceManagementActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        TestSupport.waitUntil { m.findViewById<TextView>(R.id.tv_acceptance_management_ruler_des).text.toString() == "承兑规则说明（示例文本）。" }
        // The first daily limit shows 10.
        assertEquals("10", m.findViewById<TextView>(R.id.tv_acceptance_management_1).text.toString())
    }

    @Test
    fun coinInShowsTheDepositAddressAndCoinOutLowersTheBalance() {
        val a = Robolectric.buildActivity(CoinInOutActivity::class.java,
            Intent().putExtra("coinId", "1").putExtra("type", 2).putExtra("name", "USDT")).setup().get()
        // type 2 opens the deposit side, whose fragment shows the coin's address.
        val f = a.supportFragmentManager.fragments.first { it.javaClass.simpleName == "CoinInFragment" }
        TestSupport.waitUntil { f.requireView().findViewById<TextView>(R.id.tv_code).text.toString() == "0x0000000000000000000000000000000000000000" }
        // The address request carries the coin's name, not the coinId extra.
        assertEquals("USDT", backend.requests("api/customer/getCoinAddress").single().fields["id"])

        // type 1: the coin-out takes the amount and the 5% CASH_RATE fee from the USDT balance
        val out = Robolectric.buildActivity(CoinInOutActivity::class.java,
            Intent().putExtra("coinId", "1").putExtra("type", 1).putExtra("name", "USDT")).setup().get()
        val o = out.supportFragmentManager.fragments.first { it.javaClass.simpleName == "CoinOutFragment" }
        val able = o.requireView().findViewById<TextView>(R.id.tv_ablecoin)
        // The USDT balance 50.0 must load before the fee can be computed from it.
        TestSupport.waitUntil { able.text.toString() == "50.0" }
        o.requireView().findViewById<EditText>(R.id.et_address).setText("TXaddr0002")
        TestSupport.waitUntil {   // the fee is the amount times the 5% rate
            // The amount is typed again on each check, so the fee is recomputed once the rate has
            // arrived; 10 × 5% = 0.5.
            o.requireView().findViewById<EditText>(R.id.et_num).setText("10")
            o.requireView().findViewById<TextView>(R.id.tv_shouxu).text.toString() == "0.5 USDT"
        }
        // The text typed into et_pwd is sent as coinRemark; the password itself comes from the
        // PayFragment.
        o.requireView().findViewById<EditText>(R.id.et_pwd).setText("备注")
        o.requireView().findViewById<View>(R.id.tv_commit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        payPassword(o.childFragmentManager)
        // 50 - 10 - 0.5 = 39.5 once the coin-out is accepted.
        TestSupport.waitUntil { able.text.toString() == "39.5" }
        assertEquals("提币申请已提交", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("coinName" to "USDT", "coinAddress" to "TXaddr0002", "coinNum" to "10", "coinRemark" to "备注",
            "code" to "", "payPass" to "123456"), backend.requests("api/home/pushCashCoin").single().fields - "token")

        // the title bar's 记录 lists the coin-out, waiting for review
        out.findViewById<com.wuhenzhizao.titlebar.widget.CommonTitleBar>(R.id.titlebar).rightTextView.performClick()
        // The record screen is built from the intent that the title bar's right text started.
        val records = Robolectric.buildActivity(com.sysarel.appui.ui.activity.CoinInOutRecordActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val list = records.supportFragmentManager.fragments.first { it.javaClass.simpleName == "CoinRecordFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The wait counts adapter rows, and layout then creates the holder for position 0; without
        // the layout, the !! on the next line would fail.
        TestSupport.waitUntil { TestSupport.dataRows(list) == 1 }
        TestSupport.layOut(list)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A new coin-out shows as 提币中, with the amount to one decimal and the address typed.
        assertEquals(listOf("提币中", "提币数量：10.0 USDT", "TXaddr0002"),
            listOf(R.id.tv_status, R.id.tv_num, R.id.tv_address).map { row.findViewById<TextView>(it).text.toString() })
    }
}
