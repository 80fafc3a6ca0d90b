package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.util.CodeUtils
import com.sysarel.appui.ui.activity.BeforeBuyTaskActivity
import com.sysarel.appui.ui.activity.TaskActivity
import com.sysarel.appui.ui.activity.TaskCentreActivity
import com.sysarel.appui.ui.activity.TextWebActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.fragment.BiologyFragment
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val phone = "13800000000"
    private val app get() = RuntimeEnvironment.getApplication()

    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun startBackend() {
            TestSupport.backend   // before the first app is made, so it reads the address
        }
    }

    @Before
    fun login() {
        TestSupport.backend.reset()
        PreferenceCache.putToken(TestSupport.backend.tokenFor(phone))
    }

    @Suppress("UNCHECKED_CAST")
    private fun account() = TestSupport.backend.user(phone)!!["account"] as Map<String, Any>

    // Named by string: the test compiler does not resolve these two screens' stand-in supertype
    // (OnRefreshLoadmoreListener) through the stubs source root.
    @Suppress("UNCHECKED_CAST")
    private fun startByName(name: String, extras: Intent.() -> Unit): Activity {
        val intent = Intent().setClassName(app, "com.sysarel.appui.ui.activity.$name").apply(extras)
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()
    }

    private fun RecyclerView.itemCount() = adapter?.itemCount ?: 0

    private fun RecyclerView.row(i: Int): android.view.View {
        measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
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
        TestSupport.waitUntil { TestSupport.backend.requests("api/customer/pushScrollReward").any { it.code == 0 } }
        assertEquals("R1", TestSupport.backend.requests("api/customer/pushScrollReward")[0].fields["id"])
        assertEquals(50.4, (account()["coinNum"] as Number).toDouble(), 1e-9)
        val leaves = tab.requireView().findViewById<TextView>(R.id.leaves_available)
        TestSupport.waitUntil { leaves.text.toString().startsWith("50.4") }
    }

    // H2: market -> a package -> pay in leaves with the safe password
    @Test
    fun buyATeaTreeWithLeaves() {
        val market = Robolectric.buildActivity(TaskActivity::class.java,
            Intent(app, TaskActivity::class.java).putExtra("type", TaskActivity.TYPE_TASK_MARKET)).setup().visible().get()
        val list = market.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.itemCount() == 2 }
        list.row(0).findViewById<android.view.View>(R.id.exchange).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(BeforeBuyTaskActivity::class.java.name, open.component!!.className)

        val buy = Robolectric.buildActivity(BeforeBuyTaskActivity::class.java, open).setup().get()
        TestSupport.waitUntil { buy.findViewById<TextView>(R.id.leaves_available).text.toString() == "50.00" }
        buy.findViewById<android.view.View>(R.id.btn_buy).performClick()
        assertEquals("请输入安全密码", ShadowToast.getTextOfLatestToast())
        assertEquals(0, TestSupport.backend.requests("api/customer/pushScroll").size)

        buy.findViewById<TextView>(R.id.password).setText("123456")
        Thread.sleep(1100)   // the button takes one tap a second
        buy.findViewById<android.view.View>(R.id.btn_buy).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "购买成功" }
        val sent = TestSupport.backend.requests("api/customer/pushScroll")[0].fields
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
        TestSupport.waitUntil { TestSupport.backend.requests("api/customer/selectMyScrollList").size == 2 }
        assertEquals(setOf("1", "2"), TestSupport.backend.requests("api/customer/selectMyScrollList").map { it.fields["type"] }.toSet())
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

    // B3: system messages (type 1) list the notices of type 1
    @Test
    fun systemMessagesListTheNotices() {
        val msgs = startByName("MessageListActivity") { putExtra("type", 1) }
        val list = msgs.findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { list.itemCount() == 2 }
        assertEquals("1", TestSupport.backend.requests("api/common/selectNotice")[0].fields["type"])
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
    }
}
