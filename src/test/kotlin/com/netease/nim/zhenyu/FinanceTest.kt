/*
 * Drives the app's coin, welfare, activity, profit and auction screens under Robolectric against
 * the test backend with the seeded user signed in. The tests check toasts, dialogs, list rows,
 * started intents and the balances the backend keeps. A typical flow taps a button, confirms the
 * message dialog, types the pay password into the next dialog, waits for the success toast, then
 * reads the user's account map. Answers arrive asynchronously, so checks go through
 * TestSupport.waitUntil. List rows are scrolled to and laid out before use so that their views
 * exist.
 */
package com.netease.nim.zhenyu

import android.app.Dialog
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.activity.ActiveActivity1
import com.sysarel.appui.ui.activity.ActiveActivity2
import com.sysarel.appui.ui.activity.AuctionGoodDetailActivity
import com.sysarel.appui.ui.activity.AuctionOrderActivity
import com.sysarel.appui.ui.activity.CoinBuyActivity
import com.sysarel.appui.ui.activity.DrawListActivity
import com.sysarel.appui.ui.activity.ManageMoneyActivity
import com.sysarel.appui.ui.activity.MoneyManageRecordActivity
import com.sysarel.appui.ui.activity.MySignInActivity
import com.sysarel.appui.ui.activity.MySweetActivity
import com.sysarel.appui.ui.activity.NineGridActivity
import com.sysarel.appui.ui.activity.PayDepositActivity
import com.sysarel.appui.ui.activity.ProductDetailActivity
import com.sysarel.appui.ui.activity.RateActivity
import com.sysarel.appui.ui.activity.WelfareActivity
import com.sysarel.appui.ui.activity.WelfareTransferActivity
import com.sysarel.appui.ui.widget.calendartool.CheakInView
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FinanceTest : BackendTest() {
    /**
     * Waits rather than asserting once, because most toasts follow a server answer.
     */
    private fun toastIs(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun confirmLatestDialog() {
        // Waits until a dialog is showing, then clicks its confirm view; this throws if the latest
        // dialog has no tv_dialog_message_confirm.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun account() = backend.user(phone)!!["account"] as Map<String, Any>

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Takes the application's next started intent off the queue, so each call returns a different
     * one, or null once none is left.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /** Starts an app screen by its name (screens implementing a stand-in's interface can't be named here). */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Builds the intent from the class name under com.sysarel.appui.ui.activity and applies the
     * extras block before starting it. An unknown name makes Class.forName throw
     * ClassNotFoundException.
     */
    private fun start(name: String, extras: Intent.() -> Unit = {}) =
        start(Intent().setClassName(app, "com.sysarel.appui.ui.activity.$name").apply(extras))

    private fun payWith(password: String) {
        // Waits for the dialog that has et_pay_pwd. No confirm is pressed afterwards, because the
        // tests go straight from typing the password to the success toast.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_pay_pwd) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pay_pwd).setText(password)
    }

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)   // as a person scrolls to it
        // Laying out after the scroll creates the holder for row i; without it,
        // findViewHolderForAdapterPosition could return null and the !! would throw.
        TestSupport.layOut(this)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Rows of data (an adapter's empty view also counts as an item). */
    private fun RecyclerView.count() = TestSupport.dataRows(this)

    /** Counts the list's reloads from now on, so a test waits for the reload an action starts before the next one. */
    private fun RecyclerView.reloads(): () -> Int {
        var n = 0
        // Only whole-list onChanged calls are counted; item-range notifications leave n unchanged.
        adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { n++ } })
        // The closure keeps n, so each call returns the count so far.
        return { n }
    }

    @Test
    fun coinBuyChecksHundredsThenBuysWithPayPassword() {
        // The name and I1 are what the later checks look for, in the purchase request and in the
        // record row.
        val product = RateListBean.Record("", 0.05, "", "5%", 30, 100.0, 10000.0, "稳健30天", "I1")
        val intent = Intent(RuntimeEnvironment.getApplication(), CoinBuyActivity::class.java).putExtra("bean", product)
        val activity = Robolectric.buildActivity(CoinBuyActivity::class.java, intent).setup().get()
        val money = activity.findViewById<TextView>(R.id.tv_money)
        // Waits until the money field is filled, shown with eight decimals, before typing the
        // amount.
        TestSupport.waitUntil { money.text.toString() == "100.00000000" }
        val num = activity.findViewById<EditText>(R.id.et_num)

        // 250 is not a multiple of 100, so the confirm is refused with the multiple-of-100 toast.
        num.setText("250")
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        toastIs("理财数量必须是100的整数倍")

        num.setText("100")
        Thread.sleep(1100) // the confirm button takes one click a second
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        // The confirm opens a message dialog, and accepting it leads to the pay-password dialog.
        confirmLatestDialog()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_pay_pwd) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        toastIs("买入成功")
        // A successful buy clears the amount field.
        assertEquals("", num.text.toString())
        // The buy takes 100 from a balance of 100, leaving 0.
        assertEquals(0.0, account()["balanceCoin"] as Double, 0.0)
        val sent = backend.requests("api/home/pushFinanc").last().fields
        assertEquals("I1", sent["interestId"])
        assertEquals("GDA", sent["interestCoin"])
        // 记录's 中长期理财 tab lists the purchase of 理财's product, 理财中 until the end of its 30 days
        val list = Robolectric.buildActivity(MoneyManageRecordActivity::class.java).setup().visible().get().findViewById<RecyclerView>(R.id.financial_rv)
        // The tv_1 check makes sure row 0 is a data row and not the empty view, which count() also
        // counts.
        TestSupport.waitUntil { list.count() > 1 && list.row(0).findViewById<TextView>(R.id.tv_1) != null }
        val row = list.row(0)
        // tv_1, tv_2 and tv_4 hold the product name, the status and the amount.
        assertEquals(listOf("稳健30天", "理财中", "100.0"), listOf(R.id.tv_1, R.id.tv_2, R.id.tv_4).map { row.findViewById<TextView>(it).text.toString() })
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // The start time shown on screen is parsed, so the check does not depend on when the test
        // runs.
        val start = LocalDateTime.parse(row.findViewById<TextView>(R.id.tv_6).text, format)
        // The end time must be exactly 30 days after the start, in the same pattern.
        assertEquals(start.plusDays(30).format(format), row.findViewById<TextView>(R.id.tv_8).text.toString())
    }

    @Test
    fun signInShowsRewardAndMarksToday() {
        val activity = Robolectric.buildActivity(MySignInActivity::class.java).setup().get()
        // The reward popup appears only after the sign-in request is answered, hence the wait
        // below.
        activity.findViewById<View>(R.id.iv_sign).performClick()
        TestSupport.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals("恭喜获得 2.0 GDA", pop.findViewById<TextView>(R.id.tv_sign_money).text.toString())
        // The day of the month is taken when the test runs, matching the day the check-in view
        // marks.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // The wait ends once the sign button is disabled, after which the calendar mark is
        // checked.
        TestSupport.waitUntil { !activity.findViewById<View>(R.id.iv_sign).isEnabled }
        assertTrue(activity.findViewById<CheakInView>(R.id.CIV).isChecked(today))
        // 100 before signing in plus the 2.0 reward gives 102.
        assertEquals(102.0, account()["balanceCoin"] as Double, 0.0)
    }

    @Test
    fun auctionBidRaisesPriceAndEndedLotRefuses() {
        val app = RuntimeEnvironment.getApplication()
        // Lot 1 is open, and lot 2 below has ended; both are opened by productId.
        val open = Robolectric.buildActivity(AuctionGoodDetailActivity::class.java,
            Intent(app, AuctionGoodDetailActivity::class.java).putExtra("productId", "1")).setup()
        val price = open.get().findViewById<TextView>(R.id.tv_price)
        TestSupport.waitUntil { price.text.toString() == "当前价:¥500.00" }
        open.get().findViewById<View>(R.id.btn_buy).performClick()
        confirmLatestDialog()
        toastIs("出价成功")
        val bid = backend.requests("api/auction/addAuction").last().fields
        assertEquals("1", bid["id"])
        assertEquals("1", bid["count"])
        // The stored bid is 520.0, above the 500.00 shown before bidding, although the request
        // only carries the lot id and count 1.
        assertEquals(520.0, backend.list("finance.bids").first()["price"] as Double, 0.0)
        open.pause()

        val ended = Robolectric.buildActivity(AuctionGoodDetailActivity::class.java,
            Intent(app, AuctionGoodDetailActivity::class.java).putExtra("productId", "2")).setup()
        TestSupport.waitUntil { ended.get().findViewById<TextView>(R.id.tv_price).text.toString() == "当前价:¥120.00" }
        ended.get().findViewById<View>(R.id.btn_buy).performClick()
        // Read at once with no wait, so the ended lot is refused on the click itself, before any
        // server answer.
        assertEquals("拍卖已结束", ShadowToast.getTextOfLatestToast())
        ended.pause()
    }

    @Test
    fun payDepositNeedsTheAgreementTicked() {
        // Puts an address for the user with phone 13800000000 straight into the backend's list, so
        // the deposit screen has one to show.
        backend.list("mallAddresses").add(mutableMapOf("addressId" to "A1", "customerId" to backend.user("13800000000")!!["customerId"],
            "addressName" to "张三", "addressPhone" to "13900000000", "addressProvince" to "浙江省", "addressCity" to "杭州市",
            "addressArea" to "西湖区", "addressInfo" to "文三路1号", "addressFlag" to 1))
        val intent = Intent(RuntimeEnvironment.getApplication(), PayDepositActivity::class.java)
            .putExtra("auctionId", "1").putExtra("deposit", "50.0")
        val activity = Robolectric.buildActivity(PayDepositActivity::class.java, intent).setup().get()
        // the first address, with its city
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_address).text.toString() == "浙江省杭州市西湖区文三路1号" }
        activity.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择同意竞拍协议", ShadowToast.getTextOfLatestToast())
        // With the agreement unticked, nothing reaches payDeposit.
        assertTrue(backend.requests("api/auction/payDeposit").isEmpty())
    }

    // I5: 激活 (and 淳朴之星) list the coin's profit months; a month opens its profits
    @Test
    fun profitDetailListsTheMonthsProfits() {
        // Only C1 is checked later, as the id sent when the profit months are listed.
        val coin = MyCoinBean("", "茶叶", "C1", "", 0.0, "", 0.0, 0.0, 0.0)
        val naive = start("NaiveActivity") { putExtra("bean", coin) }.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { naive.count() == 1 }
        val months = start("ActivationActivity") { putExtra("bean", coin) }.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { months.count() == 1 }
        // The activation screen sends the coin's id when it lists the months.
        assertEquals("C1", backend.requests("api/home/selectProfitGroupList").last().fields["id"])
        months.row(0).performClick()
        // The month row's click starts the profit list, which is then built from the recorded
        // intent.
        val activity = start(nextStarted())
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.count() == 1 }
        assertTrue(list.row(0).isShown)   // laid out on the screen
        // The clicked month is passed on as dataName.
        assertEquals("2020-02", backend.requests("api/home/selectProfitList").last().fields["dataName"])
    }

    // I1: 理财 lists the products; a product's confirm waits for the agreement, then opens the purchase
    @Test
    fun manageMoneyOpensAProductWhoseConfirmWaitsForTheAgreement() {
        val manage = Robolectric.buildActivity(ManageMoneyActivity::class.java).setup().get()
        val products = manage.findViewById<RecyclerView>(R.id.recyclerView2)
        // One product row is listed.
        TestSupport.waitUntil { products.count() == 1 }
        products.row(0).performClick()
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, nextStarted()).setup().get()
        assertEquals("稳健30天", detail.findViewById<TextView>(R.id.tv_financName).text.toString())
        val confirm = detail.findViewById<View>(R.id.ll_confirm)
        // The confirm stays disabled until the agreement box is ticked, and ticking it enables it
        // at once, with no wait.
        assertFalse(confirm.isEnabled)
        detail.findViewById<CheckBox>(R.id.check_box).isChecked = true
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        val buy = nextStarted()
        assertEquals(CoinBuyActivity::class.java.name, buy.component!!.className)
        // The purchase screen gets the same product bean, with financId I1.
        assertEquals("I1", (buy.getSerializableExtra("bean") as RateListBean.Record).financId)
    }

    // I1: 福利理财 opens its first product
    @Test
    fun welfareOpensItsProduct() {
        val welfare = Robolectric.buildActivity(WelfareActivity::class.java).setup().get()
        // The first wait makes sure the list request was sent.
        TestSupport.waitUntil { backend.requests("api/home/selectFinancList").isNotEmpty() }
        // Repeats the click on every check until an activity has been started, so a click made
        // before the list answer arrived is simply tried again.
        TestSupport.waitUntil {
            welfare.findViewById<View>(R.id.iv_welfare).performClick()
            shadowOf(app).peekNextStartedActivity() != null
        }
        // peekNextStartedActivity left the intent queued, so nextStarted takes it here.
        assertEquals("F1", (nextStarted().getSerializableExtra("bean") as RateListBean.Record).financId)
    }

    // I1: 转赠 asks for the invite code, then moves the amount to that user after the pay password
    @Test
    fun welfareTransferAsksForTheCodeThenGivesToTheOtherUser() {
        // the second user comes with the wallet part's seed, loaded by any wallet call
        (URL(backend.baseUrl() + "api/businessCollection/selBusinessCollection").openConnection() as HttpURLConnection).run {
            // A direct form POST to a wallet endpoint, made before any screen is opened.
            requestMethod = "POST"
            doOutput = true
            // The body is form-encoded as token=<stored token>.
            outputStream.use { it.write("token=${PreferenceCache.getToken()}".toByteArray()) }
            // Reading the response makes the call complete; its body is not used.
            inputStream.use { it.readBytes() }
        }
        // Read after that call, so the second user exists by this point.
        val other = backend.user("13900000001")!!
        val transfer = Robolectric.buildActivity(WelfareTransferActivity::class.java).setup().get()
        // With no invite code typed, the confirm is refused with a toast.
        transfer.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入对方邀请码", ShadowToast.getTextOfLatestToast())

        transfer.findViewById<EditText>(R.id.et_share_code).setText(other["inviteCode"] as String)
        transfer.findViewById<EditText>(R.id.et_num).setText("30")
        // Lets the one-second click throttle pass before the second confirm.
        Thread.sleep(1100)
        transfer.findViewById<View>(R.id.tv_confirm).performClick()
        confirmLatestDialog()
        payWith("123456")
        toastIs("转赠成功")
        // The sender goes from 100 to 70 after giving 30.
        assertEquals(70.0, account()["balanceCoin"] as Double, 0.0)
        @Suppress("UNCHECKED_CAST")
        val theirs = backend.user("13900000001")!!["account"] as Map<String, Any>
        // The receiver has 40 after gaining 30, so it held 10 before. Number accepts a balance
        // stored as either an integer or a double.
        assertEquals(40.0, (theirs["balanceCoin"] as Number).toDouble(), 0.0)
    }

    // I1: 余币宝 转入 moves GDA into the rate balance
    @Test
    fun rateInMovesTheAmountIntoTheRateBalance() {
        val rate = Robolectric.buildActivity(RateActivity::class.java).setup().get()
        rate.findViewById<EditText>(R.id.et_active_money).setText("40")
        // This is the screen's first click, so no wait for the throttle is needed.
        rate.findViewById<View>(R.id.tv_confirm).performClick()
        confirmLatestDialog()
        payWith("123456")
        toastIs("转入成功")
        assertEquals(40.0, account()["rateNum"] as Double, 0.0)
        // 40 moves from balanceCoin into rateNum: 100 − 40 = 60 is left.
        assertEquals(60.0, account()["balanceCoin"] as Double, 0.0)
        // The transfer-in request carries moneyType 2.
        assertEquals("2", backend.requests("api/customer/pushRate").last().fields["moneyType"])
    }

    // I1: the records screen's 中长期理财 tab lists the user's holdings
    @Test
    fun moneyManageRecordListsTheHoldings() {
        val records = Robolectric.buildActivity(MoneyManageRecordActivity::class.java).setup().visible().get()
        val list = records.findViewById<RecyclerView>(R.id.financial_rv)
        // Waits until row 0 is a data row and not the empty view.
        TestSupport.waitUntil { list.count() > 0 && list.row(0).findViewById<TextView>(R.id.tv_1) != null }
        val row = list.row(0)
        assertEquals("稳健30天", row.findViewById<TextView>(R.id.tv_1).text.toString())
        assertEquals("理财中", row.findViewById<TextView>(R.id.tv_2).text.toString())
    }

    // I2: 闪兑 asks for the amount, then moves coins into GDA
    @Test
    fun sweetExchangeAsksForTheAmountThenMovesTheCoins() {
        val sweet = Robolectric.buildActivity(MySweetActivity::class.java).setup().get()
        // With no amount typed, the first click is refused with a toast.
        sweet.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("请输入闪兑数量", ShadowToast.getTextOfLatestToast())
        sweet.findViewById<EditText>(R.id.et_active_money).setText("20")
        // Lets the one-second click throttle pass before the second confirm.
        Thread.sleep(1100)
        sweet.findViewById<View>(R.id.tv_confirm).performClick()
        confirmLatestDialog()
        payWith("123456")
        toastIs("闪兑成功")
        assertEquals(30.0, account()["coinNum"] as Double, 0.0)
        // balanceCoin rises by the 20 exchanged, from 100 to 120, while coinNum ends at 30.
        assertEquals(120.0, account()["balanceCoin"] as Double, 0.0)
    }

    // I4: the rush purchase takes the amount once; a second try shows the server's refusal; records list it
    @Test
    fun rushPurchaseTakesTheAmountOnceAndIsRecorded() {
        val rush = Robolectric.buildActivity(ActiveActivity1::class.java).setup().get()
        // Waits until the screen shows the activity as running before clicking.
        TestSupport.waitUntil { rush.findViewById<TextView>(R.id.tv_status).text.toString() == "活动进行中" }
        rush.findViewById<View>(R.id.iv_btn).performClick()
        toastIs("抢购成功")
        // The rush takes the whole balance of 100.
        assertEquals(0.0, account()["balanceCoin"] as Double, 0.0)
        // After the throttle window passes, the second click reaches the server, which refuses it.
        Thread.sleep(1100)
        rush.findViewById<View>(R.id.iv_btn).performClick()
        toastIs("您已参与本次抢购")

        val records = start("ActiveRecordsActivity")
        val list = records.findViewById<RecyclerView>(R.id.rv_record)
        TestSupport.waitUntil { list.count() == 1 }
        assertTrue(list.row(0).isShown)
        // The time must begin with a year-month-day date.
        assertTrue(list.row(0).findViewById<TextView>(R.id.tv_time).text.matches(Regex("\\d{4}-\\d{2}-\\d{2} .*")))
        // The record holds the 100.0 taken above.
        assertEquals("100.0", list.row(0).findViewById<TextView>(R.id.tv_num).text.toString())
    }

    // I4: the rankings and the draw records show what the server holds; the lottery loads its page
    @Test
    fun rankingsAndDrawsShowTheServersLists() {
        val ranks = Robolectric.buildActivity(ActiveActivity2::class.java).setup().get()
        // One ranking row is listed and laid out on screen.
        TestSupport.waitUntil { ranks.findViewById<RecyclerView>(R.id.recyclerView1).count() == 1 }
        assertTrue(ranks.findViewById<RecyclerView>(R.id.recyclerView1).row(0).isShown)
        val grid = Robolectric.buildActivity(NineGridActivity::class.java).setup().get()
        assertEquals("http://www.baidu.com", shadowOf(grid.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        val draws = Robolectric.buildActivity(DrawListActivity::class.java).setup().get()
        // One draw record row is listed and laid out on screen.
        TestSupport.waitUntil { draws.findViewById<RecyclerView>(R.id.recyclerView).count() == 1 }
        assertTrue(draws.findViewById<RecyclerView>(R.id.recyclerView).row(0).isShown)
    }

    // I5: a profit list shows the profits of its type and month
    @Test
    fun profitListShowsTheMonthsProfits() {
        // The type is left empty; the month extra is what the list request must carry.
        val list = start("ProfitListActivity") { putExtra("type", "").putExtra("date", "2020-02") }
            .findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.count() == 1 }
        assertTrue(list.row(0).isShown)
        assertEquals("2020-02", backend.requests("api/home/selectProfitList").last().fields["dataName"])
    }

    // N: the auction list opens a lot; the lot's bids and my bids are listed
    @Test
    fun auctionListOpensALotAndTheBidsAreListed() {
        // With type 1 the list shows the auction lots, and two rows are expected.
        val lots = start("AuctionGoodListActivity") { putExtra("title", "拍卖").putExtra("classifyId", "1").putExtra("type", 1) }
            .findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil { lots.count() == 2 }
        lots.row(0).performClick()
        // Row 0 opens lot 1 by productId.
        assertEquals("1", nextStarted().getStringExtra("productId"))

        // any other type lists the category's goods
        val goods = start("AuctionGoodListActivity") { putExtra("title", "茶叶专区").putExtra("classifyId", "2") }
            .findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil { goods.count() == 2 }

        // Lot 1's bids list one row, the bid placed in the seed data or by an earlier call.
        val bids = start("AuctionRecordsActivity") { putExtra("auctionId", "1") }
        TestSupport.waitUntil { bids.findViewById<RecyclerView>(R.id.goodRecyclerView).count() == 1 }
        assertTrue(bids.findViewById<RecyclerView>(R.id.goodRecyclerView).row(0).isShown)
        // my bids: the open lot's is 拍卖中; the ended lot's, the highest on it, won
        val mine = start("MyAuctionRecordsActivity").findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil { mine.count() == 2 }
        assertTrue(mine.row(0).isShown)
        assertEquals(listOf("拍卖中", "拍卖成功"), (0..1).map { mine.row(it).findViewById<TextView>(R.id.tv_status).text.toString() })
    }

    // N: an unpaid auction order is paid with the pay password (stored unpaid); a shipped one shows its logistics
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as the start command draws it
    fun auctionOrderPaysAndShowsTheLogistics() {
        // visible() attaches the window, so rows are measured and laid out as on a screen.
        val orders = Robolectric.buildActivity(AuctionOrderActivity::class.java).setup().visible().get()
        // The orders fragment is found by its simple class name.
        val list = orders.supportFragmentManager.fragments.first { it.javaClass.simpleName == "AuctionOrderFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.count() == 2 }
        // the list shows more than its first row: the second row's button is on the 320x470 screen
        TestSupport.layOut(list)
        // The holder for position 1 exists after layout only when the list is tall enough to show
        // that row.
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_order_pay)
        assertTrue(TestSupport.onScreen(second))
        // Counting starts before the pay click so that the reload it causes is counted.
        val reloads = list.reloads()
        list.row(0).findViewById<View>(R.id.tv_order_pay).performClick()
        // Orders go straight to the pay-password dialog, with no message dialog to confirm first.
        payWith("123456")
        // the answered payment reloads the list: an answer still on its way would land after the confirm's
        TestSupport.waitUntil { backend.list("finance.orderPays").isNotEmpty() && reloads() >= 1 }
        assertEquals(0, backend.list("finance.orderPays").first()["payStatus"])

        // On the shipped order, the cancel view opens the logistics screen.
        list.row(1).findViewById<View>(R.id.tv_order_cancel).performClick()
        val logistics = start(nextStarted())
        val order = logistics.findViewById<TextView>(R.id.tv_order)
        // Waits for the logistics answer to fill in the order number.
        TestSupport.waitUntil { order.text.toString() == "订单号：SF0000002" }

        // 确认收货 completes the shipped order
        list.row(1).findViewById<View>(R.id.tv_order_pay).performClick()
        // Waits for the reloaded list to show row 1 as complete, the pay view on a shipped order
        // acting as confirm receipt.
        TestSupport.waitUntil { list.count() == 2 && list.row(1).findViewById<TextView>(R.id.tv_order_type).text.toString() == "订单完成" }
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast())
        // single() makes sure exactly one confirm request was sent, carrying order id O2.
        assertEquals("O2", backend.requests("api/auction/confirmOrder").single().fields["id"])
    }
}
