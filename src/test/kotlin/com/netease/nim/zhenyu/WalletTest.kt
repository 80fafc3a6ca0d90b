package com.netease.nim.zhenyu

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sysarel.appui.ui.activity.EntryOrdersActivity
import com.sysarel.appui.ui.activity.ExchangeActivity
import com.sysarel.appui.ui.activity.ExchangeNewActivity
import com.sysarel.appui.ui.activity.MyWalletActivity
import com.sysarel.appui.ui.activity.RechargeBillActivity
import com.sysarel.appui.ui.activity.WithdrawActivity
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestSupport.backend
        }
    }

    private val backend get() = TestSupport.backend

    @Before
    fun login() {
        backend.reset()
        PreferenceCache.putToken(backend.tokenFor("13800000000"))
        PreferenceCache.putPhone("13800000000")
    }

    @Suppress("UNCHECKED_CAST")
    private fun balance(phone: String, key: String) =
        ((backend.user(phone)!!["account"] as Map<String, Any>)[key] as Number).toDouble()

    @Test
    fun walletShowsTheBalancesAndTheirRecords() {
        val a = Robolectric.buildActivity(MyWalletActivity::class.java).setup().get()
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.tv_coinNum).text.toString() == "50.00" }
        assertEquals("20.00", a.findViewById<TextView>(R.id.tv_moneyNum).text.toString())
        assertEquals("70.00", a.findViewById<TextView>(R.id.tv_total).text.toString())
        TestSupport.waitUntil { backend.requests("api/customer/selectProfit").any { it.fields["coinName"] == "茶种" && it.code == 0 } }

        a.findViewById<View>(R.id.ll_exchange).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ExchangeNewActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun transferMovesCashToTheOtherUserAfterThePayPassword() {
        val a = Robolectric.buildActivity(ExchangeActivity::class.java).setup().get()
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.tv_account).text.toString() == "100.0" }
        a.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入对方手机号", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.et_phone).setText("13900000001")
        a.findViewById<EditText>(R.id.et_num).setText("5")
        Thread.sleep(1100)   // the button takes one tap a second
        a.findViewById<View>(R.id.tv_commit).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pay = a.supportFragmentManager.findFragmentByTag("Pay") as DialogFragment
        pay.dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "转账成功" }

        val sent = backend.requests("api/account/transferAccount").single()
        assertEquals(mapOf("type" to "1", "num" to "5", "phone" to "13900000001", "password" to "123456"),
            sent.fields - "token")
        assertEquals(95.0, balance("13800000000", "balanceCoin"), 1e-9)
        assertEquals(15.0, balance("13900000001", "balanceCoin"), 1e-9)
    }

    @Test
    fun rechargeAsksForTheAmountFirst() {
        val a = Robolectric.buildActivity(RechargeBillActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.password).setText("123456")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("充币数量不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOfferPriceStartingWithADotIsRefused() {
        val a = Robolectric.buildActivity(EntryOrdersActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        a.findViewById<EditText>(R.id.et_price).setText(".5")
        a.findViewById<EditText>(R.id.et_num).setText("10")
        a.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("参数的输入格式不正确", ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.requests("api/trade/pushTrade").size)
    }

    @Test
    fun withdrawTakesTheAmountAndTheFeeFromTheBalance() {
        PreferenceCache.putCoinNum("")   // so the balance shown is the fund info's
        // MyWalletFragment starts it with no extras
        val a = Robolectric.buildActivity(WithdrawActivity::class.java, Intent()).setup().get()
        TestSupport.waitUntil {
            a.findViewById<TextView>(R.id.accountBalance).text.toString() == "50.0" &&
                a.findViewById<TextView>(R.id.fee).text.toString() == "5.0%"
        }
        // balance 50 at rate 0.05 allows at most 47.5
        a.findViewById<EditText>(R.id.withdrawNum).setText("48")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("USDT余额不足，提币数量要少于等于余额减去手续费", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.withdrawNum).setText("10")
        a.findViewById<EditText>(R.id.withdrawAddr).setText("TXaddr0001")
        a.findViewById<EditText>(R.id.password).setText("123456")
        a.findViewById<View>(R.id.tv_confirm).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "提币申请已提交" }

        assertEquals(39.5, balance("13800000000", "coinNum"), 1e-9)
        val sent = backend.requests("api/coin/pushCash").single()
        assertEquals(mapOf("cashNum" to "10.0", "payPass" to "123456", "cashAddress" to "TXaddr0001", "cashRemark" to "申请提币"),
            sent.fields - "token")
        assertEquals("TXaddr0001", backend.list("wallet.cash").single()["cashAddress"])
    }
}
