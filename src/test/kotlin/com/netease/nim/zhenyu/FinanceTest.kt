package com.netease.nim.zhenyu

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.activity.AuctionGoodDetailActivity
import com.sysarel.appui.ui.activity.CoinBuyActivity
import com.sysarel.appui.ui.activity.MySignInActivity
import com.sysarel.appui.ui.activity.PayDepositActivity
import com.sysarel.appui.ui.activity.ProfitDetailActivity
import com.sysarel.appui.ui.widget.calendartool.CheakInView
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class FinanceTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestSupport.backend
        }
    }

    private val phone = "13800000000"

    @Before
    fun login() {
        TestSupport.backend.reset()
        PreferenceCache.putToken(TestSupport.backend.tokenFor(phone))
    }

    private fun toastIs(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun confirmLatestDialog() {
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun account() = TestSupport.backend.user(phone)!!["account"] as Map<String, Any>

    @Test
    fun coinBuyChecksHundredsThenBuysWithPayPassword() {
        val product = RateListBean.Record("", 0.05, "", "5%", 30, 100.0, 10000.0, "稳健30天", "F1")
        val intent = Intent(RuntimeEnvironment.getApplication(), CoinBuyActivity::class.java).putExtra("bean", product)
        val activity = Robolectric.buildActivity(CoinBuyActivity::class.java, intent).setup().get()
        val money = activity.findViewById<TextView>(R.id.tv_money)
        TestSupport.waitUntil { money.text.toString() == "100.00000000" }
        val num = activity.findViewById<EditText>(R.id.et_num)

        num.setText("250")
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        toastIs("理财数量必须是100的整数倍")

        num.setText("100")
        Thread.sleep(1100) // the confirm button takes one click a second
        activity.findViewById<View>(R.id.tv_confirm).performClick()
        confirmLatestDialog()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.et_pay_pwd) != null }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        toastIs("买入成功")
        assertEquals("", num.text.toString())
        assertEquals(0.0, account()["balanceCoin"] as Double, 0.0)
        val sent = TestSupport.backend.requests("api/home/pushFinanc").last().fields
        assertEquals("F1", sent["interestId"])
        assertEquals("GDA", sent["interestCoin"])
    }

    @Test
    fun signInShowsRewardAndMarksToday() {
        val activity = Robolectric.buildActivity(MySignInActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.iv_sign).performClick()
        TestSupport.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        assertEquals("恭喜获得 2.0 GDA", pop.findViewById<TextView>(R.id.tv_sign_money).text.toString())
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        TestSupport.waitUntil { !activity.findViewById<View>(R.id.iv_sign).isEnabled }
        assertTrue(activity.findViewById<CheakInView>(R.id.CIV).isChecked(today))
        assertEquals(102.0, account()["balanceCoin"] as Double, 0.0)
    }

    @Test
    fun auctionBidRaisesPriceAndEndedLotRefuses() {
        val app = RuntimeEnvironment.getApplication()
        val open = Robolectric.buildActivity(AuctionGoodDetailActivity::class.java,
            Intent(app, AuctionGoodDetailActivity::class.java).putExtra("productId", "A1")).setup()
        val price = open.get().findViewById<TextView>(R.id.tv_price)
        TestSupport.waitUntil { price.text.toString() == "当前价:¥500.00" }
        open.get().findViewById<View>(R.id.btn_buy).performClick()
        confirmLatestDialog()
        toastIs("出价成功")
        val bid = TestSupport.backend.requests("api/auction/addAuction").last().fields
        assertEquals("A1", bid["id"])
        assertEquals("1", bid["count"])
        assertEquals(510.0, TestSupport.backend.list("finance.bids").first()["price"] as Double, 0.0)
        open.pause()

        val ended = Robolectric.buildActivity(AuctionGoodDetailActivity::class.java,
            Intent(app, AuctionGoodDetailActivity::class.java).putExtra("productId", "A2")).setup()
        TestSupport.waitUntil { ended.get().findViewById<TextView>(R.id.tv_price).text.toString() == "当前价:¥120.00" }
        ended.get().findViewById<View>(R.id.btn_buy).performClick()
        assertEquals("拍卖已结束", ShadowToast.getTextOfLatestToast())
        ended.pause()
    }

    @Test
    fun payDepositNeedsTheAgreementTicked() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayDepositActivity::class.java)
            .putExtra("auctionId", "A1").putExtra("deposit", "50.0")
        val activity = Robolectric.buildActivity(PayDepositActivity::class.java, intent).setup().get()
        activity.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请选择同意竞拍协议", ShadowToast.getTextOfLatestToast())
        assertTrue(TestSupport.backend.requests("api/auction/payDeposit").isEmpty())
    }

    @Test
    fun profitDetailListsTheMonthsProfits() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfitDetailActivity::class.java)
            .putExtra("title", "").putExtra("dataName", "2020-02")
        val activity = Robolectric.buildActivity(ProfitDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("2020-02", TestSupport.backend.requests("api/home/selectProfitList").last().fields["dataName"])
    }
}
