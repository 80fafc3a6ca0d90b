package com.netease.nim.zhenyu

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.MyOrderActivity
import com.sysarel.appui.ui.activity.NewAddressActivity
import com.sysarel.appui.ui.activity.OptimizationListActivity
import com.sysarel.appui.ui.fragment.GoodHomeFragment
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
class MallTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestSupport.backend
        }
    }

    private val phone = "13800000000"

    @Before
    fun freshBackend() {
        TestSupport.backend.reset()
        PreferenceCache.putToken(TestSupport.backend.tokenFor(phone))
    }

    private fun toast(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun request(path: String, vararg kv: String): String {
        val body = kv.toList().chunked(2).joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v, "UTF-8") }
        val con = java.net.URL(TestSupport.backend.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        con.outputStream.use { it.write(body.toByteArray()) }
        return con.inputStream.bufferedReader().readText()
    }

    private fun addAddress() = request("api/mall/pushAddress", "token", PreferenceCache.getToken(),
        "addressName", "张三", "addressPhone", "13900000000", "addressProvince", "浙江省", "addressCity", "杭州市",
        "addressArea", "西湖区", "addressInfo", "文三路1号", "addressFlag", "1")

    /** Screens whose supertypes are stand-ins, started by name (the test compiler reads them as plain activities). */
    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String, intent: Intent? = null): FragmentActivity {
        val cls = Class.forName("com.sysarel.appui.ui.activity.$name") as Class<FragmentActivity>
        return Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.application, cls)).setup().get()
    }

    @Test
    fun mallTabListsCategoriesAndOpensTheirGoods() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GoodHomeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val categories = fragment.requireView().findViewById<RecyclerView>(R.id.categories)
        TestSupport.waitUntil { categories.adapter!!.itemCount == 2 }
        categories.measure(0, 0); categories.layout(0, 0, 1000, 2000)
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals(OptimizationListActivity::class.java.name, started.component!!.className)
        assertEquals("1", started.getStringExtra("type"))
    }

    @Test
    fun searchNeedsTextThenListsMatchingGoods() {
        val activity = screen("SearchShopActivity")
        activity.findViewById<TextView>(R.id.tv_search).performClick()
        toast("请输入搜索内容")
        Thread.sleep(1100) // the search button takes one tap a second
        activity.findViewById<EditText>(R.id.et_search).setText("茶")
        activity.findViewById<TextView>(R.id.tv_search).performClick()
        TestSupport.waitUntil { activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount == 4 }
        assertEquals("茶", TestSupport.backend.requests("api/mall/selectGoodsList").last().fields["goodsName"])
    }

    @Test
    fun goodsDetailSpecDialogAddsToCart() {
        val intent = Intent(RuntimeEnvironment.application, GoodDetailActivity::class.java).putExtra("productId", "G1")
        val activity = Robolectric.buildActivity(GoodDetailActivity::class.java, intent).setup().get()
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_good_name).text == "白瓷茶杯" }
        assertEquals("￥ 25.00", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        activity.findViewById<android.view.View>(R.id.btn_add_shipping).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.btn_add).performClick()
        toast("您还没有添加数量")
        dialog.findViewById<ImageView>(R.id.iv_plus).performClick()
        dialog.findViewById<ImageView>(R.id.iv_plus).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_add).performClick()
        toast("加入购物车成功")
        val add = TestSupport.backend.requests("api/mall/modifyMyCar").last()
        assertEquals("G1", add.fields["goodsId"])
        assertEquals("2", add.fields["goodsNum"])
        assertEquals("C101", add.fields["combinationId"])
        assertTrue(request("api/mall/selectMyCar", "token", PreferenceCache.getToken()).contains("\"goodsNum\":2"))
    }

    @Test
    fun newAddressChecksTheAreaThenSaves() {
        val activity = Robolectric.buildActivity(NewAddressActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.cet_address_name).setText("张三")
        activity.findViewById<EditText>(R.id.cet_phone).setText("13900000000")
        activity.findViewById<EditText>(R.id.cet_street).setText("文三路1号")
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        toast("请选择地区")
        Thread.sleep(1100) // buttons take one tap a second
        activity.findViewById<android.view.View>(R.id.ll_address_area).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the picker: province, city, district
        val picker = (ShadowDialog.getLatestDialog()).findViewById<RecyclerView>(R.id.rv_address_list)
        for (name in listOf("浙江省", "杭州市", "西湖区")) {
            picker.measure(0, 0); picker.layout(0, 0, 1000, 2000)
            val row = (0 until picker.adapter!!.itemCount).map { picker.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_dialog_text_item).text == name }
            row.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertEquals("浙江省杭州市西湖区", activity.findViewById<TextView>(R.id.tv_area).text.toString())
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        TestSupport.waitUntil { activity.isFinishing }
        val saved = TestSupport.backend.requests("api/mall/pushAddress").last().fields
        assertEquals("西湖区", saved["addressArea"])
        assertTrue(request("api/mall/selectAddress", "token", PreferenceCache.getToken()).contains("文三路1号"))
    }

    private fun teaLeafOrder(): ShopCarBean {
        val car = GoodCarBean("S2", "G4", 3, "", "明前绿茶", 2, 12.0, "C401", "50g", 0.0, 0.0, null, null, null, null,
            0, null, null, null, null, false, 1)
        return ShopCarBean(arrayListOf(car), "S2", "示例茶庄", true, 24.0)
    }

    @Test
    fun createOrderNeedsAnAddressThenPaysTeaLeavesWithThePayPassword() {
        val intent = Intent().setClassName(RuntimeEnvironment.application, "com.sysarel.appui.ui.activity.CreateOrderActivity")
            .putExtra("goodDetailBean", teaLeafOrder())
        val noAddress = screen("CreateOrderActivity", intent)
        TestSupport.waitUntil { TestSupport.backend.requests("api/mall/selectAddress").isNotEmpty() }
        noAddress.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_set))

        addAddress()
        val activity = screen("CreateOrderActivity", intent)
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_name).text.toString() == "张三" }
        assertEquals("茶叶 24.00", activity.findViewById<TextView>(R.id.tv_all_money).text.toString())
        activity.findViewById<android.view.View>(R.id.btn_ok).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pay = activity.supportFragmentManager.findFragmentByTag("Pay")!!
        pay.requireView().findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        TestSupport.waitUntil { activity.isFinishing }
        val order = TestSupport.backend.requests("api/mall/createFastOrderByCoin").last()
        assertEquals("123456", order.fields["payPass"])
        @Suppress("UNCHECKED_CAST")
        val account = TestSupport.backend.user(phone)!!["account"] as Map<String, Any>
        assertEquals(50.0 - 24.0, (account["coinNum"] as Number).toDouble(), 0.001)
    }

    @Test
    fun cashOrderStaysUnpaidAndCanBeCancelledFromMyOrders() {
        addAddress()
        val addressId = Regex("\"addressId\":\"(\\d+)\"").find(request("api/mall/selectAddress", "token", PreferenceCache.getToken()))!!.groupValues[1]
        request("api/mall/createFastOrder", "token", PreferenceCache.getToken(), "goodsId", "G1", "addressId", addressId,
            "goodsNum", "1", "combinationId", "C101", "payPass", "888888")
        val activity = Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        TestSupport.waitUntil {
            activity.supportFragmentManager.fragments.any { f ->
                f.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 && f.isResumed
            }
        }
        val page = activity.supportFragmentManager.fragments.first { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }
        val rv = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("立即支付", row.findViewById<TextView>(R.id.tv_order_btn3).text.toString())
        // 立即支付 asks for the Alipay order string; the payment is not made, so the order stays unpaid
        row.findViewById<TextView>(R.id.tv_order_btn3).performClick()
        toast("支付失败")
        assertTrue(request("api/mall/selectOrderList", "token", PreferenceCache.getToken(), "type", "1").contains("\"orderStatus\":1"))
        row.findViewById<TextView>(R.id.tv_order_btn2).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_message_confirm).performClick()
        TestSupport.waitUntil { TestSupport.backend.requests("api/mall/cancleOrder").isNotEmpty() }
        assertTrue(request("api/mall/selectOrderList", "token", PreferenceCache.getToken(), "type", "0").contains("\"orderStatus\":5"))
    }
}
