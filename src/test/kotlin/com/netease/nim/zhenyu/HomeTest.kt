package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.util.CodeUtils
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.activity.BeforeBuyTaskActivity
import com.sysarel.appui.ui.activity.RegistActivity
import com.sysarel.appui.ui.activity.TaskActivity
import com.sysarel.appui.ui.activity.TaskCentreActivity
import com.sysarel.appui.ui.activity.TextWebActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.fragment.BiologyFragment
import com.sysarel.appui.ui.fragment.InformationFragment
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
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

@RunWith(RobolectricTestRunner::class)
class HomeTest : BackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    private fun account() = backend.user(phone)!!["account"] as Map<String, Any>

    // Named by string: the test compiler does not resolve these two screens' stand-in supertype
    // (OnRefreshLoadmoreListener) through the stubs source root.
    private fun startByName(name: String, extras: Intent.() -> Unit) =
        open(Intent().setClassName(app, "com.sysarel.appui.ui.activity.$name").apply(extras))

    /** Starts the screen an intent names, as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.web() = shadowOf(findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL?.data

    private fun RecyclerView.itemCount() = adapter?.itemCount ?: 0

    private fun RecyclerView.row(i: Int): android.view.View {
        scrollToPosition(i)   // as a person scrolls to it
        TestSupport.layOut(this)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    // H1: the tea-tree tab shows the trees and the energy balls; tapping a ball collects it into the leaves
    @Test
    fun teaTreeTabCollectsAnEnergyBall() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = BiologyFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.setUserVisibleHint(true)   // as MainActivity's pager does when the tab is shown
        val box = tab.requireView().findViewById<FrameLayout>(R.id.energyBox)
        TestSupport.waitUntil { box.childCount == 2 }
        // the tree count is its own request: wait for its answer too
        val trees = tab.requireView().findViewById<TextView>(R.id.tv_num)
        TestSupport.waitUntil { trees.text.isNotEmpty() }
        assertEquals("1棵", trees.text.toString())

        box.getChildAt(0).performClick()
        TestSupport.waitUntil { backend.requests("api/customer/pushScrollReward").any { it.code == 0 } }
        assertEquals("R1", backend.requests("api/customer/pushScrollReward")[0].fields["id"])
        assertEquals(50.4, (account()["coinNum"] as Number).toDouble(), 1e-9)
        val leaves = tab.requireView().findViewById<TextView>(R.id.leaves_available)
        TestSupport.waitUntil { leaves.text.toString().startsWith("50.4") }
    }

    // H2: market -> a package (its row opens its detail, held of the limit) -> pay in leaves with the safe password
    @Test
    fun buyATeaTreeWithLeaves() {
        val market = Robolectric.buildActivity(TaskActivity::class.java,
            Intent(app, TaskActivity::class.java).putExtra("type", TaskActivity.TYPE_TASK_MARKET)).setup().visible().get()
        val list = market.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.itemCount() == 2 }
        list.row(0).performClick()
        assertEquals("1/2", open(shadowOf(app).nextStartedActivity).text(R.id.rate))
        list.row(0).findViewById<android.view.View>(R.id.exchange).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(BeforeBuyTaskActivity::class.java.name, open.component!!.className)

        val buy = Robolectric.buildActivity(BeforeBuyTaskActivity::class.java, open).setup().get()
        TestSupport.waitUntil { buy.findViewById<TextView>(R.id.leaves_available).text.toString() == "50.00" }
        buy.findViewById<android.view.View>(R.id.btn_buy).performClick()
        assertEquals("请输入安全密码", ShadowToast.getTextOfLatestToast())
        assertEquals(0, backend.requests("api/customer/pushScroll").size)

        buy.findViewById<android.widget.EditText>(R.id.password).setText("123456")
        Thread.sleep(1100)   // the button takes one tap a second
        buy.findViewById<android.view.View>(R.id.btn_buy).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "购买成功" }
        val sent = backend.requests("api/customer/pushScroll")[0].fields
        assertEquals(listOf("T1", "2"), listOf(sent["scrollId"], sent["payType"]))
        assertEquals(40.0, (account()["coinNum"] as Number).toDouble(), 1e-9)
        assertEquals("", buy.findViewById<TextView>(R.id.password).text.toString())
    }

    // the package rules the purchase rests on: the pay password, the holding cap, the balance
    @Test
    fun buyingIsRefusedOnWrongPasswordCapOrBalance() {
        val api = com.sysarel.appui.client.Client.create()
        val tok = PreferenceCache.getToken()
        fun buy(scroll: String, payType: Int, pass: String) =
            kotlinx.coroutines.runBlocking { api.buyGlove(tok, scroll, payType, pass) }
        assertEquals("安全密码错误", buy("T1", 2, "000000").msg)
        assertEquals(0, buy("T1", 1, "123456").code)                  // 5 of the 20 seeds
        assertEquals("已达到购买上限", buy("T1", 1, "123456").msg)   // T1 allows 2: one seeded, one bought
        assertEquals("茶叶不足", buy("T2", 2, "123456").msg)          // 100 leaves, 50 held
        assertEquals("茶籽不足", buy("T2", 1, "123456").msg)          // 60 seeds, 15 left
        assertEquals(listOf(50.0, 15.0), listOf("coinNum", "moneyNum").map { (account()[it] as Number).toDouble() })
    }

    // H3: my trees with earnings and the two tabs
    @Test
    fun myTreesShowEarningsAndBothTabs() {
        val centre = Robolectric.buildActivity(TaskCentreActivity::class.java).setup().visible().get()
        TestSupport.waitUntil { centre.findViewById<TextView>(R.id.tv_totalPower).text.toString() == "142.00" }
        assertEquals("130.00", centre.findViewById<TextView>(R.id.gloveProfit).text.toString())
        TestSupport.waitUntil { backend.requests("api/customer/selectMyScrollList").size == 2 }
        val trees = centre.supportFragmentManager.fragments.first { it.javaClass.simpleName == "MyTaskPageFragment" }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { TestSupport.dataRows(trees) > 0 }
        assertTrue(trees.row(0).isShown)   // laid out on the screen
        assertEquals(setOf("1", "2"), backend.requests("api/customer/selectMyScrollList").map { it.fields["type"] }.toSet())

        // a tree's detail → 立即认购 buys its package again with the safe password
        trees.row(0).performClick()
        val detail = open(shadowOf(app).nextStartedActivity)
        detail.findViewById<android.view.View>(R.id.btn_buy).performClick()
        val buy = Robolectric.buildActivity(BeforeBuyTaskActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        buy.findViewById<android.widget.EditText>(R.id.password).setText("123456")
        buy.findViewById<android.view.View>(R.id.btn_buy).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "购买成功" }
        assertEquals("123456", backend.requests("api/customer/pushScroll").single().fields["payPass"])
    }

    // B3: the news list opens a news page
    @Test
    fun newsListOpensTheNews() {
        val news = startByName("NewsListActivity") { putExtra("imageUrl", "") }
        val list = news.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.itemCount() == 2 }
        list.row(0).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(TextWebActivity::class.java.name, open.component!!.className)
        assertEquals("示例资讯一", open.getStringExtra("name"))
        Robolectric.buildActivity(TextWebActivity::class.java, open).setup()
    }

    // B3: system messages (type 1) and the guide (type 2) list the notices of their type; a notice opens its text
    @Test
    fun messageListsShowTheNoticesOfTheirType() {
        val msgs = startByName("MessageListActivity") { putExtra("type", 1) }
        TestSupport.waitUntil { msgs.findViewById<RecyclerView>(R.id.recyclerView).itemCount() == 2 }
        assertTrue(msgs.findViewById<RecyclerView>(R.id.recyclerView).row(0).isShown)
        assertEquals("1", backend.requests("api/common/selectNotice")[0].fields["type"])

        val guide = startByName("MessageListActivity") { putExtra("type", 2) }
        val list = guide.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { TestSupport.dataRows(list) == 1 }
        assertEquals("新手指南", guide.findViewById<CommonTitleBar>(R.id.titlebar).centerTextView.text.toString())
        list.row(0).performClick()
        val text = open(shadowOf(app).nextStartedActivity)
        assertEquals("帮助：如何登录", text.text(R.id.tv_name))
        assertEquals("<p>使用手机号和密码登录（示例文本）。</p>", text.web())
    }

    // B3: the information pages list the news of their type; an item opens its text
    @Test
    fun informationPagesListTheNewsOfTheirType() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val info = InformationFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, info).commitNow()
        TestSupport.waitUntil { info.childFragmentManager.fragments.size == 3 }
        val list = info.childFragmentManager.fragments.first { it.requireArguments().getInt("type") == 1 }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.itemCount() == 2 }
        assertEquals(setOf("1", "2", "3"), backend.requests("api/common/selectNews").map { it.fields["type"] }.toSet())
        list.row(0).performClick()
        val text = open(shadowOf(app).nextStartedActivity)
        assertEquals("平台资讯一", text.text(R.id.tv_name))
        assertEquals("<p>资讯一正文（示例文本）。</p>", text.web())
    }

    // B3: the help centre lists its four groups and shows the APP_EMAIL config; a question opens its answer
    @Test
    fun helpCentreListsTheQuestionsAndTheEmail() {
        val help = startByName("HelperCenterActivity") {}
        val lists = listOf(R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3, R.id.recyclerView4)
            .map { help.findViewById<RecyclerView>(it) }
        TestSupport.waitUntil { lists.all { TestSupport.dataRows(it) == 1 } }
        assertTrue(lists.all { it.row(0).isShown })
        TestSupport.waitUntil { ((help as BaseVMActivity<*>).viewModel as MineViewModel).configData.value != null }
        help.findViewById<android.view.View>(R.id.tv_email).performClick()
        assertEquals("service@example.com", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_message_message).text.toString())
        lists[2].row(0).performClick()
        val text = open(shadowOf(app).nextStartedActivity)
        assertEquals("如何领取能量", text.text(R.id.tv_name))
        assertEquals("<p>点击能量球领取（示例文本）。</p>", text.web())
    }

    // B3: a rule page loads its rule by type; the agreement link of the sign-up screen shows the agreement text
    @Test
    fun ruleAndAgreementPagesShowTheirText() {
        val rule = Robolectric.buildActivity(TextWebActivity::class.java, Intent(app, TextWebActivity::class.java).putExtra("type", "9")).setup().get()
        TestSupport.waitUntil { rule.web() == "<p>每日签到一次（示例文本）。</p>" }

        val signUp = Robolectric.buildActivity(RegistActivity::class.java).setup().get()
        signUp.findViewById<android.view.View>(R.id.tv_xieyi).performClick()
        val agreement = open(shadowOf(app).nextStartedActivity)
        assertEquals("用户协议", agreement.findViewById<CTitleBar>(R.id.titlebar).centerTextView.text.toString())
        assertTrue(agreement.text(R.id.tv_content).startsWith("软件使用协议"))
    }

    // B1: the scanner hands the code it reads back to the home tab
    @Test
    fun scannerReturnsTheCodeItReads() {
        ScanCodeActivity.cameraFrame = CodeUtils.createQRCode("EXCHANGE-42", 300)
        val scan = Robolectric.buildActivity(ScanCodeActivity::class.java).setup().get()
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
        assertEquals("EXCHANGE-42", shadowOf(scan).resultIntent.getStringExtra(ScanCodeActivity.SCAN_RESULT))
    }

    // B1: the home tab shows the seeded notice and partitions; denying the camera at the scan icon shows the code's message
    @Test
    fun homeTabShowsTheSeedAndAsksForTheCamera() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it.javaClass.simpleName == "HomeFragment" }.requireView()   // by name, as above
        TestSupport.waitUntil { home.findViewById<TextView>(R.id.tvNotice).text.toString() == "系统公告" }
        TestSupport.waitUntil { home.findViewById<RecyclerView>(R.id.recyclerView).itemCount() == 3 }
        assertEquals(3, home.findViewById<RecyclerView>(R.id.typeRecyclerView).itemCount())
        assertTrue(home.findViewById<RecyclerView>(R.id.recyclerView).row(0).isShown)   // laid out on the screen
        assertTrue(home.findViewById<RecyclerView>(R.id.typeRecyclerView).row(0).isShown)
        assertEquals("视频", home.findViewById<RecyclerView>(R.id.typeRecyclerView).row(1).findViewById<TextView>(R.id.tv_name).text.toString())   // the tile's name
        // the banner pages through the backend's two home banners; the second (type 1) opens its category
        val banner = home.findViewById<android.view.ViewGroup>(R.id.xbanner).getChildAt(0) as androidx.viewpager.widget.ViewPager
        TestSupport.waitUntil { banner.adapter!!.count == 2 }
        TestSupport.layOut(banner)
        (0 until banner.childCount).forEach { banner.getChildAt(it).performClick() }
        val category = shadowOf(app).nextStartedActivity
        assertEquals(listOf("商城", "1"), listOf(category.getStringExtra("title"), category.getStringExtra("classifyId")))

        // the notice opens its text (B3); the search box opens the goods search (B2): an empty word is refused,
        // 搜索 lists the goods whose name holds the word
        home.findViewById<android.view.View>(R.id.tvNotice).performClick()
        val notice = open(shadowOf(app).nextStartedActivity)
        assertEquals("系统公告", notice.text(R.id.tv_name))
        assertEquals("欢迎使用（示例公告）。", notice.text(R.id.tv_content).trim())
        home.findViewById<android.view.View>(R.id.search).performClick()
        val search = open(shadowOf(app).nextStartedActivity)
        search.findViewById<android.view.View>(R.id.tv_search).performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.et_search).setText("茶壶")
        search.findViewById<android.view.View>(R.id.tv_search).performClick()
        val goods = search.findViewById<RecyclerView>(R.id.recyclerview)
        TestSupport.waitUntil { TestSupport.dataRows(goods) == 1 }
        assertEquals("紫砂茶壶", goods.row(0).findViewById<TextView>(R.id.tv_good_name).text.toString())
        assertEquals("茶壶", backend.requests("api/goods/selGoodsList").last().fields["goodsName"])
        search.findViewById<EditText>(R.id.et_search).setText("茶杯")   // the keyboard's search key searches too
        search.findViewById<EditText>(R.id.et_search).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        TestSupport.waitUntil { goods.row(0).findViewById<TextView>(R.id.tv_good_name).text.toString() == "白瓷茶杯" }

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        home.findViewById<android.view.View>(R.id.iv_code).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(main).lastRequestedPermission
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("请允许打开摄像头权限", ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }   // the system prompt only, no scanner
            .none { it.component?.className == ScanCodeActivity::class.java.name })

        // a first start: the launcher opens the main screen before any login (no token stored); its home data still comes
        PreferenceCache.deleteToken()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager.fragments
            .first { it.javaClass.simpleName == "HomeFragment" }.requireView()
        TestSupport.waitUntil { first.findViewById<RecyclerView>(R.id.recyclerView).itemCount() == 3 }
        assertEquals(3, first.findViewById<RecyclerView>(R.id.typeRecyclerView).itemCount())
    }
}
