package com.netease.nim.zhenyu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.ui.activity.ActiveActivity3
import com.sysarel.appui.ui.activity.AllClassifyActivity
import com.sysarel.appui.ui.activity.CommentOrderActivity
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.LifeServiceActivity
import com.sysarel.appui.ui.activity.MyCodeActivity
import com.sysarel.appui.ui.activity.RechargeBillActivity
import com.sysarel.appui.ui.activity.SeckillActivity
import com.sysarel.appui.ui.activity.StoreListActivity
import com.sysarel.library.utils.PreferenceCache
import com.velnetor.normallib.wallet.http.BankService
import com.velnetor.normallib.wallet.http.model.BankCardInfo
import com.velnetor.normallib.wallet.ui.AddCardFirstActivity
import com.velnetor.normallib.wallet.ui.RechargeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The screens nothing in the app starts: the host starts each by its manifest entry. */
@RunWith(RobolectricTestRunner::class)
class MiscTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(app).nextStartedActivity

    /** Starts an app screen by its name (screens implementing a stand-in's interface can't be named here). */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun start(name: String, extras: Intent.() -> Unit = {}) =
        start(Intent().setClassName(app, "com.sysarel.appui.ui.activity.$name").apply(extras))

    private fun RecyclerView.data() = (adapter as BaseQuickAdapter<*, *>?)?.data?.size ?: 0

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)   // as a person scrolls to it
        TestSupport.layOut(this)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    // A classify's goods list opens a good; all classifies lists the top level; the flash sale lists the goods
    @Test
    fun goodsListsShowTheServersGoods() {
        val goods = start("GoodListActivity") { putExtra("title", "茶叶专区").putExtra("classifyId", "2") }
            .findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil { goods.data() == 2 }
        goods.row(0).performClick()
        assertEquals(GoodDetailActivity::class.java.name, nextStarted().component!!.className)

        val classify = Robolectric.buildActivity(AllClassifyActivity::class.java).setup().get()
        TestSupport.waitUntil { classify.findViewById<RecyclerView>(R.id.recyclerview).data() == 2 }
        assertNotNull(classify.findViewById<RecyclerView>(R.id.recyclerview).row(0))   // laid out on the screen

        val seckill = Robolectric.buildActivity(SeckillActivity::class.java).setup().get()
        val first = seckill.supportFragmentManager.fragments.first { it.javaClass.simpleName == "SeckillChildFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { first.data() == 4 }
        assertNotNull(first.row(0))
        // under the countdown header, each row shows its goods
        assertEquals(listOf("白瓷茶杯", "￥25.00"), listOf(R.id.tv_good_name, R.id.tv_good_price).map { first.row(1).findViewById<TextView>(it).text.toString() })
    }

    // 附近商家 lists the stores
    @Test
    fun storeListShowsTheStores() {
        val stores = Robolectric.buildActivity(StoreListActivity::class.java).setup().get()
        TestSupport.waitUntil { stores.supportFragmentManager.fragments.any { it.javaClass.simpleName == "StoreListFragment" } }
        val list = stores.supportFragmentManager.fragments.first { it.javaClass.simpleName == "StoreListFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.data() == 1 }
        assertEquals("示例茶庄", list.row(0).findViewById<TextView>(R.id.tv_product_name).text.toString())
    }

    // The merchant centre: the collection code waits for the merchant application
    @Test
    fun businessCenterAsksForTheMerchantApplicationBeforeTheCode() {
        PreferenceCache.putUserName("演示用户")
        val center = start("BusinessCenterActivity")
        assertEquals("演示用户", center.findViewById<TextView>(R.id.tv_nickname).text.toString())
        center.findViewById<View>(R.id.rl_code).performClick()
        assertEquals("请完成商家申请", ShadowToast.getTextOfLatestToast())
    }

    // My code shows the id and its QR code
    @Test
    fun myCodeShowsTheIdAndItsQrCode() {
        PreferenceCache.putAccId("acc10001")
        val code = Robolectric.buildActivity(MyCodeActivity::class.java).setup().get()
        assertEquals("ID:acc10001", code.findViewById<TextView>(R.id.tv_id).text.toString())
        assertNotNull(code.findViewById<android.widget.ImageView>(R.id.iv_code).drawable)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))   // a frame: the card is laid out
        code.findViewById<View>(R.id.ll_save).performClick()   // 保存 writes the card as an image
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val dir = java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera")
        assertEquals(1, dir.listFiles { f -> f.name.endsWith("_code.png") && f.length() > 0 }!!.size)
    }

    // Bank-card recharge: with no card bound it offers to add one; with one, an amount within its limit goes to the bank
    @Test
    fun bankRechargeWithoutACardOffersToAddOne() {
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()
        val add = recharge.findViewById<View>(com.velnetor.normallib.R.id.ll_add_card)
        TestSupport.waitUntil { recharge.findViewById<View>(com.velnetor.normallib.R.id.btn_next).visibility == View.GONE }
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()
        assertEquals(AddCardFirstActivity::class.java.name, nextStarted().component!!.className)

        // a bound quick-pay card: an amount within its own limit goes to the bank
        BankService.CARDS.add(BankCardInfo().apply { is_quickpay_sign = true; bankCardNo = "6222"; payOrderlimit = "5000" })
        try {
            recharge.reloadBankCards()
            val next = recharge.findViewById<View>(com.velnetor.normallib.R.id.btn_next)
            TestSupport.waitUntil { next.visibility == View.VISIBLE }
            recharge.findViewById<EditText>(com.velnetor.normallib.R.id.cet_money).setText("100")
            next.performClick()
            TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "银行卡服务不可用" }
        } finally {
            BankService.CARDS.clear()
        }
    }

    // Commenting an order: an empty comment is refused; a comment is stored and closes the screen
    @Test
    fun commentOrderNeedsTextThenStoresIt() {
        val customerId = backend.user(phone)!!["customerId"]
        backend.list("mallOrders").add(mutableMapOf("orderId" to "M1", "customerId" to customerId))
        val intent = Intent(app, CommentOrderActivity::class.java).putExtra("orderBean", OrderBean(orderId = "M1"))
        val comment = Robolectric.buildActivity(CommentOrderActivity::class.java, intent).setup().get()
        comment.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast())
        comment.findViewById<EditText>(R.id.et_content).setText("茶杯很好")
        Thread.sleep(1100)
        comment.findViewById<View>(R.id.tv_commit).performClick()
        TestSupport.waitUntil { comment.isFinishing }
        assertEquals("茶杯很好", backend.list("misc.comments").first()["comment"])
    }

    // 生活缴费 opens the phone-bill recharge
    @Test
    fun lifeServiceOpensTheBillRecharge() {
        val life = Robolectric.buildActivity(LifeServiceActivity::class.java).setup().get()
        life.findViewById<View>(R.id.iv_bill).performClick()
        assertEquals(RechargeBillActivity::class.java.name, nextStarted().component!!.className)
    }

    // The three-tab home (发现, 首页, 我的) opens on its middle tab
    @Test
    fun threeTabHomeOpensOnItsMiddleTab() {
        val home = Robolectric.buildActivity(ActiveActivity3::class.java).setup().get()
        assertEquals(1, home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).currentItem)
        assertEquals(3, home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).adapter!!.count)
    }
}
