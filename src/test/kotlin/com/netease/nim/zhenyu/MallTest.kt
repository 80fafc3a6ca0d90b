/*
 * Drives the mall screens against the test backend. Each test builds a screen under Robolectric,
 * taps its views, and waits on a toast, a list size or the activity finishing. It then checks the
 * fields of the requests the screen sent and the state the backend returns. The private request
 * helper posts form data straight to the backend without going through the app, both to seed
 * addresses, cart lines and orders and to read state back. RecyclerViews and ListViews are
 * measured and laid out by hand before their rows are looked up, because only laid-out rows have
 * view holders or child views.
 */
package com.netease.nim.zhenyu

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.MyOrderActivity
import com.sysarel.appui.ui.activity.NewAddressActivity
import com.sysarel.appui.ui.activity.OptimizationListActivity
import com.sysarel.appui.ui.activity.SetAddressActivity
import com.sysarel.appui.ui.activity.ShopActivity
import com.sysarel.appui.ui.activity.ShopCarActivity
import com.sysarel.appui.ui.fragment.GoodHomeFragment
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

@RunWith(RobolectricTestRunner::class)
class MallTest : BackendTest() {
    /**
     * Polls until the most recent toast shows exactly this text, so a toast already replaced by a
     * later one never matches.
     */
    private fun toast(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun request(path: String, vararg kv: String): String {
        // kv alternates names and values, so an odd count leaves a one-item chunk that cannot be
        // destructured into (k, v). Only values are URL-encoded as UTF-8. For example, "id", "G2",
        // "releaseStatus", "0" becomes id=G2&releaseStatus=0.
        val body = kv.toList().chunked(2).joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v, "UTF-8") }
        // path is appended as given, with no leading slash.
        val con = java.net.URL(backend.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        con.outputStream.use { it.write(body.toByteArray()) }
        // Returns the raw response body, which callers search with contains or a regex rather than
        // parsing it. A status of 400 or more makes inputStream throw, which fails the test.
        return con.inputStream.bufferedReader().readText()
    }

    /**
     * Seeds one address flagged addressFlag 1 for the token the app has stored. It is sent to the
     * backend directly, so no screen sees it until that screen loads its addresses.
     */
    private fun addAddress() = request("api/mall/pushAddress", "token", PreferenceCache.getToken(),
        "addressName", "张三", "addressPhone", "13900000000", "addressProvince", "浙江省", "addressCity", "杭州市",
        "addressArea", "西湖区", "addressInfo", "文三路1号", "addressFlag", "1")

    /** Screens whose supertypes are stand-ins, started by name (the test compiler reads them as plain activities). */
    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String, intent: Intent? = null): FragmentActivity {
        val cls = Class.forName("com.sysarel.appui.ui.activity.$name") as Class<FragmentActivity>
        // setup() creates, starts, resumes and shows the activity before returning. A passed
        // intent is used as is, extras included.
        return Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.application, cls)).setup().get()
    }

    @Test
    fun mallTabListsCategoriesAndOpensTheirGoods() {
        // A bare host activity keeps the test to the fragment's own loading and click handling.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GoodHomeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val categories = fragment.requireView().findViewById<RecyclerView>(R.id.categories)
        // The fragment fills its list asynchronously from the backend. Two categories are
        // expected.
        TestSupport.waitUntil { categories.adapter!!.itemCount == 2 }
        // measure(0, 0) is an unspecified measure spec, and the 1000x2000 layout gives the list
        // room to create holders for its rows. Without it, findViewHolderForAdapterPosition
        // returns null and the !! throws.
        categories.measure(0, 0); categories.layout(0, 0, 1000, 2000)
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals(OptimizationListActivity::class.java.name, started.component!!.className)
        // The first category is expected to open the goods list with type "1".
        assertEquals("1", started.getStringExtra("type"))
    }

    @Test
    fun searchNeedsTextThenListsMatchingGoods() {
        val activity = screen("SearchShopActivity")
        // Tapping with an empty search field should only show a toast.
        activity.findViewById<TextView>(R.id.tv_search).performClick()
        toast("请输入搜索内容")
        Thread.sleep(1100) // the search button takes one tap a second
        activity.findViewById<EditText>(R.id.et_search).setText("茶")
        activity.findViewById<TextView>(R.id.tv_search).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Four goods are expected to match the search for 茶.
        TestSupport.waitUntil { list.adapter!!.itemCount == 4 }
        TestSupport.layOut(list)
        assertNotNull(list.findViewHolderForAdapterPosition(0))   // the first match is on the screen
        // The typed text reaches the backend as the goodsName field of the latest search request.
        assertEquals("茶", backend.requests("api/mall/selectGoodsList").last().fields["goodsName"])
    }

    @Test
    fun goodsDetailSpecDialogAddsToCart() {
        val intent = Intent(RuntimeEnvironment.application, GoodDetailActivity::class.java).putExtra("productId", "G1")
        val activity = Robolectric.buildActivity(GoodDetailActivity::class.java, intent).setup().get()
        // The detail loads asynchronously, so the name is polled rather than read right after
        // setup.
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_good_name).text == "白瓷茶杯" }
        // The price is shown with a currency sign, a space and two decimals.
        assertEquals("￥ 25.00", activity.findViewById<TextView>(R.id.tv_price).text.toString())
        activity.findViewById<android.view.View>(R.id.btn_add_shipping).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The quantity starts at zero, so adding is refused with a toast.
        dialog.findViewById<android.view.View>(R.id.btn_add).performClick()
        toast("您还没有添加数量")
        dialog.findViewById<ImageView>(R.id.iv_plus).performClick()
        // Two taps take the quantity from 0 to 2, which matches the goodsNum of "2" asserted
        // below.
        dialog.findViewById<ImageView>(R.id.iv_plus).performClick()
        dialog.findViewById<android.view.View>(R.id.btn_add).performClick()
        toast("加入购物车成功")
        val add = backend.requests("api/mall/modifyMyCar").last()
        assertEquals("G1", add.fields["goodsId"])
        assertEquals("2", add.fields["goodsNum"])
        // No spec was tapped, so C101 is the combination the dialog sends by default for G1.
        assertEquals("C101", add.fields["combinationId"])
        // The cart is read back from the backend, where goodsNum is stored as a JSON number.
        assertTrue(request("api/mall/selectMyCar", "token", PreferenceCache.getToken()).contains("\"goodsNum\":2"))
    }

    @Test
    fun newAddressChecksTheAreaThenSaves() {
        val activity = Robolectric.buildActivity(NewAddressActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.cet_address_name).setText("张三")
        activity.findViewById<EditText>(R.id.cet_phone).setText("13900000000")
        activity.findViewById<EditText>(R.id.cet_street).setText("文三路1号")
        // Saving with name, phone and street filled but no area should only show a toast.
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        toast("请选择地区")
        Thread.sleep(1100) // buttons take one tap a second
        activity.findViewById<android.view.View>(R.id.ll_address_area).performClick()
        // Idling lets the picker dialog show before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // the picker: province, city, district
        val picker = (ShadowDialog.getLatestDialog()).findViewById<RecyclerView>(R.id.rv_address_list)
        for (name in listOf("浙江省", "杭州市", "西湖区")) {
            // Each tap swaps the list to the next level's names, so it is laid out again before
            // the rows are read.
            picker.measure(0, 0); picker.layout(0, 0, 1000, 2000)
            val row = (0 until picker.adapter!!.itemCount).map { picker.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_dialog_text_item).text == name }
            row.performClick()
            // Idling runs the work the tap posts, so the next level's rows are bound before the
            // next pass.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The area label joins province, city and district with no separator.
        assertEquals("浙江省杭州市西湖区", activity.findViewById<TextView>(R.id.tv_area).text.toString())
        activity.findViewById<TextView>(R.id.tv_save).performClick()
        // The activity finishing is the sign that the save went through.
        TestSupport.waitUntil { activity.isFinishing }
        val saved = backend.requests("api/mall/pushAddress").last().fields
        // Only the district name is checked among the fields sent.
        assertEquals("西湖区", saved["addressArea"])
        assertTrue(request("api/mall/selectAddress", "token", PreferenceCache.getToken()).contains("文三路1号"))
        // 收货地址: 设为默认地址 makes it the default
        val list = screen("AddressSelectActivity").findViewById<RecyclerView>(R.id.recyclerView)
        // The address list is read through BaseQuickAdapter's data, which holds exactly the one
        // saved address.
        TestSupport.waitUntil { (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.cb_address_select).performClick()
        // The flag is polled on the backend because the checkbox tap sends its change
        // asynchronously.
        TestSupport.waitUntil { request("api/mall/selectAddress", "token", PreferenceCache.getToken()).contains("\"addressFlag\":1") }
    }

    private fun teaLeafOrder(): ShopCarBean {
        val car = GoodCarBean("S2", "G4", 3, "", "明前绿茶", 2, 12.0, "C401", "50g", 0.0, 0.0, null, null, null, null,
            0, null, null, null, null, false, 1)
        // One shop holding one cart line. The 24.0 passed here is the figure the order screen
        // shows and the amount taken from the coin balance.
        return ShopCarBean(arrayListOf(car), "S2", "示例茶庄", true, 24.0)
    }

    @Test
    fun createOrderNeedsAnAddressThenPaysTeaLeavesWithThePayPassword() {
        val intent = Intent().setClassName(RuntimeEnvironment.application, "com.sysarel.appui.ui.activity.CreateOrderActivity")
            .putExtra("goodDetailBean", teaLeafOrder())
        val noAddress = screen("CreateOrderActivity", intent)
        // The address request is awaited first. The backend has no address yet, so the screen's OK
        // button shows a dialog with btn_set instead of ordering.
        TestSupport.waitUntil { backend.requests("api/mall/selectAddress").isNotEmpty() }
        noAddress.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_set))

        addAddress()
        // A fresh screen is built because the first one loaded the empty address list before
        // addAddress ran.
        val activity = screen("CreateOrderActivity", intent)
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_name).text.toString() == "张三" }
        assertEquals("茶叶 24.00", activity.findViewById<TextView>(R.id.tv_all_money).text.toString())
        // the good in the shop's nested list opens its detail
        activity.findViewById<RecyclerView>(R.id.childRecyclerView).findViewById<View>(R.id.ll_item_good).performClick()
        assertEquals(GoodDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.btn_ok).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The payment fragment is added under the tag "Pay". The idle above lets that transaction
        // run first.
        val pay = activity.supportFragmentManager.findFragmentByTag("Pay")!!
        // No button is tapped: entering the six-digit password alone submits the order and the
        // screen finishes.
        pay.requireView().findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        TestSupport.waitUntil { activity.isFinishing }
        val order = backend.requests("api/mall/createFastOrderByCoin").last()
        assertEquals("123456", order.fields["payPass"])
        @Suppress("UNCHECKED_CAST")
        val account = backend.user(phone)!!["account"] as Map<String, Any>
        // The assertion treats 50.0 as the test user's starting coin balance, so paying 24.0
        // should leave 26.0.
        assertEquals(50.0 - 24.0, (account["coinNum"] as Number).toDouble(), 0.001)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as the start command draws it
    fun cashOrderStaysUnpaidAndCanBeCancelledFromMyOrders() {
        addAddress()
        // addressId is quoted in the JSON as a digit string. The first match is the address just
        // added.
        val addressId = Regex("\"addressId\":\"(\\d+)\"").find(request("api/mall/selectAddress", "token", PreferenceCache.getToken()))!!.groupValues[1]
        // This order is created directly on the backend, so it starts unpaid with orderStatus 1.
        request("api/mall/createFastOrder", "token", PreferenceCache.getToken(), "goodsId", "G1", "addressId", addressId,
            "goodsNum", "1", "combinationId", "C101", "payPass", "888888")
        /** The first row of 我的订单's tab [index], once the shown page holds one order. */
        fun firstOrder(index: Int): View {
            val activity = Robolectric.buildActivity(MyOrderActivity::class.java, Intent().putExtra("index", index)).setup().get()
            // The order screen can hold several tab pages as fragments. The page chosen is the
            // resumed one whose list shows exactly one data row.
            fun page() = activity.supportFragmentManager.fragments.firstOrNull { f ->
                f.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let(TestSupport::dataRows) == 1 && f.isResumed
            }
            TestSupport.waitUntil { page() != null }
            // page() is called again because the wait only returns once a match exists. It does
            // not hand back the fragment.
            val rv = page()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            TestSupport.layOut(rv)
            return rv.findViewHolderForAdapterPosition(0)!!.itemView
        }
        // Tab 1 holds the unpaid order just created.
        val row = firstOrder(1)
        assertEquals("示例茶具店", row.findViewById<TextView>(R.id.tv_shop_name).text.toString())   // the order carries its goods' shop
        assertEquals("立即支付", row.findViewById<TextView>(R.id.tv_order_btn3).text.toString())
        // the row's buttons are drawn on the 320x470 screen
        val pay = IntArray(2).also { row.findViewById<View>(R.id.tv_order_btn3).getLocationOnScreen(it) }
        assertTrue(row.findViewById<View>(R.id.tv_order_btn3).height > 0 && pay[1] < row.resources.displayMetrics.heightPixels)
        // 立即支付 asks for the Alipay order string; the payment is not made, so the order stays unpaid
        row.findViewById<TextView>(R.id.tv_order_btn3).performClick()
        toast("支付失败")
        // After the failed payment, the type 1 list still reports the order with orderStatus 1.
        assertTrue(request("api/mall/selectOrderList", "token", PreferenceCache.getToken(), "type", "1").contains("\"orderStatus\":1"))
        row.findViewById<TextView>(R.id.tv_order_btn2).performClick()
        // Cancelling asks for confirmation, and the dialog's confirm button sends cancleOrder.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_message_confirm).performClick()
        TestSupport.waitUntil { backend.requests("api/mall/cancleOrder").isNotEmpty() }
        // The cancelled order shows up in the type 0 list with orderStatus 5.
        assertTrue(request("api/mall/selectOrderList", "token", PreferenceCache.getToken(), "type", "0").contains("\"orderStatus\":5"))

        // 待收货: 复制物流 on the seeded shipped order copies its logistics number
        firstOrder(3).findViewById<View>(R.id.tv_my_order_store_name).performClick()
        toast("复制成功")
        // The copy goes to the system clipboard, read back through ClipboardManager.
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("SF0000000003", clip.getItemAt(0).text.toString())
    }

    /** The rows of a list view, laid out. */
    private fun ListView.rows(): List<View> {
        TestSupport.layOut(this)
        // A ListView only has child views for rows laid out on screen, so this can return fewer
        // rows than adapter.count.
        return (0 until childCount).map { getChildAt(it) }
    }

    // D3: + stores the new quantity; 结算 needs a ticked line, then opens the order; 编辑 → 删除 removes the ticked line
    @Test
    fun cartChangesQuantityChecksOutAndDeletes() {
        // Two lines with quantity 1 each, seeded directly. Both goods are expected under one shop.
        for ((goods, spec) in listOf("G1" to "C101", "G2" to "C201")) {
            request("api/mall/modifyMyCar", "token", PreferenceCache.getToken(), "goodsId", goods, "goodsNum", "1", "combinationId", spec)
        }
        val activity = Robolectric.buildActivity(ShopCarActivity::class.java).setup().get()
        val page = activity.supportFragmentManager.fragments.first().requireView()
        val shops = page.findViewById<ListView>(R.id.selectRecyclerView)
        // The list and its nested list are laid out and read again on each call, so later checks
        // see the views created after the adapter refreshes.
        fun lines() = shops.rows()[0].findViewById<ListView>(R.id.childRecyclerView).rows()
        TestSupport.waitUntil { shops.adapter.count == 1 && lines().size == 2 }
        assertEquals("示例茶具店", shops.rows()[0].findViewById<TextView>(R.id.tv_shop_name).text.toString())

        lines()[0].findViewById<View>(R.id.iv_goods_add).performClick()
        TestSupport.waitUntil { lines()[0].findViewById<TextView>(R.id.tv_num).text.toString() == "2" }
        // Keeps the fields of the + request, whose carId is later matched against the id sent to
        // deleteMyCar.
        val change = backend.requests("api/mall/modifyMyCar").last().fields
        assertEquals("2", change["goodsNum"])
        assertTrue(request("api/mall/selectMyCar", "token", PreferenceCache.getToken()).contains("\"goodsNum\":2"))

        val confirm = page.findViewById<TextView>(R.id.tv_conform)
        confirm.performClick()
        toast("请选择商品")
        // The page-level checkbox ticks the cart's lines, after which the total appears.
        page.findViewById<CheckBox>(R.id.checkbox).performClick()
        assertEquals("￥230.0", page.findViewById<TextView>(R.id.tv_all_money).text.toString())   // 2 × 25 + 180
        Thread.sleep(1100) // the button takes one tap a second
        confirm.performClick()
        val order = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals("com.sysarel.appui.ui.activity.CreateOrderActivity", order.component!!.className)
        // The checkout intent carries a list of ShopCarBean. Its first shop holds both ticked
        // lines.
        assertEquals(2, (order.getSerializableExtra("goodCarBean") as ArrayList<*>).map { it as ShopCarBean }[0].cars.size)

        val edit = activity.findViewById<com.wuhenzhizao.titlebar.widget.CommonTitleBar>(R.id.titlebar).rightTextView
        assertEquals("编辑", edit.text.toString())
        edit.performClick()
        // Edit mode turns the same bottom button into delete.
        assertEquals("删除", confirm.text.toString())
        lines()[0].findViewById<CheckBox>(R.id.check_box).performClick()
        Thread.sleep(1100)
        confirm.performClick()
        TestSupport.waitUntil { lines().size == 1 }
        // Only the first line was ticked, and the delete request sends that line's carId as id.
        assertEquals(change["carId"], backend.requests("api/mall/deleteMyCar").last().fields["id"])
        // G1 no longer appears in the cart the backend returns.
        assertTrue(!request("api/mall/selectMyCar", "token", PreferenceCache.getToken()).contains("\"G1\""))
    }

    // D6: the detail page's collect button adds the goods; the favourites list it and open its detail
    @Test
    fun favouritesListTheCollectedGoods() {
        val intent = Intent(RuntimeEnvironment.application, GoodDetailActivity::class.java).putExtra("productId", "G2")
        val detail = Robolectric.buildActivity(GoodDetailActivity::class.java, intent).setup().get()
        detail.findViewById<android.view.View>(R.id.ll_collect).performClick()
        // The collect icon's tag becomes true once the backend confirms the collection.
        TestSupport.waitUntil { detail.findViewById<ImageView>(R.id.iv_collect).tag == true }
        toast("收藏成功")
        val activity = screen("CollectGoodActivity")
        val list = activity.findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil {
            // The rows arrive asynchronously, so the list is laid out again on each poll before
            // its first holder is read.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_good_name)?.text?.toString() == "紫砂茶壶"
        }
        // The favourites list shows prices with two decimals and no space after the sign.
        assertEquals("￥180.00", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_good_price).text.toString())
        assertEquals("我的收藏", activity.findViewById<com.wuhenzhizao.titlebar.widget.CommonTitleBar>(R.id.titlebar).centerTextView.text.toString())
        // the one page held everything: pulling for more says so
        activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoLoadmore()
        toast("没有更多数据了")
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the row passes the goods id as the productId extra.
        assertEquals("G2", shadowOf(RuntimeEnvironment.application).nextStartedActivity.getStringExtra("productId"))
    }

    // D7: the shop page shows the shop and its goods, best sellers first; a goods opens its detail
    @Test
    fun shopPageShowsTheShopAndItsGoods() {
        val intent = Intent(RuntimeEnvironment.application, ShopActivity::class.java).putExtra("title", "").putExtra("shopId", "S1")
        val activity = Robolectric.buildActivity(ShopActivity::class.java, intent).setup().visible().get()
        // The goods count loads asynchronously and is polled through its label.
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_sell_num).text.toString() == "共 2 件" }
        assertEquals("示例茶具店", activity.findViewById<TextView>(R.id.tv_shop_name).text.toString())
        assertEquals("手机号：13900000001", activity.findViewById<TextView>(R.id.tv_shop_phone).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_copy).visibility)   // not the user's own shop
        // The goods list lives in the ShopGoodsPageFragment, which is found by its class's simple
        // name.
        val goods = activity.supportFragmentManager.fragments.first { it.javaClass.simpleName == "ShopGoodsPageFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { goods.adapter!!.itemCount == 2 }
        TestSupport.layOut(goods)
        goods.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(RuntimeEnvironment.application).nextStartedActivity
        assertEquals(GoodDetailActivity::class.java.name, detail.component!!.className)
        // G1 is expected in the first row.
        assertEquals("G1", detail.getStringExtra("productId"))
        // a goods its merchant took off the shelf is no longer listed
        request("api/goods/releaseGoods", "token", backend.tokenFor("13900000001"), "id", "G2", "releaseStatus", "0")
        // A new screen is built so the list is fetched again after the change.
        val after = Robolectric.buildActivity(ShopActivity::class.java, intent).setup().visible().get()
        TestSupport.waitUntil { after.findViewById<TextView>(R.id.tv_sell_num).text.toString() == "共 1 件" }
    }

    // E2: with no city chosen the code says so; province, city and district are then stored for the user
    @Test
    fun setMyCityNeedsTheCityThenStoresAllThree() {
        val activity = Robolectric.buildActivity(SetAddressActivity::class.java).setup().get()
        // Lays out the latest dialog's list, taps the row with this name, then idles so the
        // follow-up work runs.
        fun pick(name: String) {
            val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_dialog_text_list)
            rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
            (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.tv_dialog_text_item).text == name }.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The province list must have loaded before the picker is opened.
        TestSupport.waitUntil { activity.viewModel.provincesData.value != null }
        activity.findViewById<View>(R.id.sb_province).performClick()
        pick("浙江省")
        // Confirming with only a province chosen should show a toast.
        activity.findViewById<View>(R.id.tv_btn).performClick()
        toast("请选择城市")
        activity.findViewById<View>(R.id.sb_city).performClick()
        // The city list loads after the city picker is tapped, so it is awaited before picking.
        TestSupport.waitUntil { activity.viewModel.citiesData.value != null }
        pick("杭州市")
        activity.findViewById<View>(R.id.sb_area).performClick()
        TestSupport.waitUntil { activity.viewModel.areaData.value != null }
        pick("西湖区")
        Thread.sleep(1100) // the button takes one tap a second
        activity.findViewById<View>(R.id.tv_btn).performClick()
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals(listOf("330000", "330100", "330106"),
            listOf("provinceId", "cityId", "areaId").map { backend.requests("api/customer/modifyArea").last().fields[it] })
        // The backend stores the city's name on the user record as well as its id.
        assertEquals("杭州市", backend.user(phone)!!["cityName"])
    }
}
