/*
 * Drives the shop, store, merchant directory, goods, seller order, partner, agent, tea-garden and
 * node screens under Robolectric against the BackendTest backend, checking both what the screens
 * show and what the backend recorded or stored. Tests start activities with start or startByName,
 * fill fields with type and click with tap, then wait on toasts or answered requests through
 * TestSupport.waitUntil. setUp installs one TestScheduler as RxJava's computation scheduler and
 * tearDown resets the plugins. Every tap first moves that clock two seconds. Image picks answer
 * the picker and crop intents with freshly written PNG files and wait until the upload is
 * answered.
 */
package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Shops
import com.amap.api.location.AMapLocation
import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.ui.activity.*
import com.sysarel.appui.ui.fragment.FoundFragment
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class ShopsTest : BackendTest() {
    /**
     * A getter, so each use returns the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Clicks go through a one-second throttle (RxJava's computation scheduler): tests move its clock. */
    private val clock = io.reactivex.schedulers.TestScheduler()

    /**
     * The scheduler handler must be in place before any activity starts, so that every click
     * throttle built afterwards reads the test clock. The granted permissions let the camera and
     * storage permission checks pass.
     */
    @Before
    fun setUp() {
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler { clock }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Sets the class on the given intent, so an intent captured from nextStartedActivity can be
     * replayed with its extras. setup takes the activity through create, start, resume and visible
     * before it is returned.
     */
    private inline fun <reified A : Activity> start(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(app, A::class.java)).setup().get()

    // MyGoodListActivity implements a stand-in listener that the test compiler resolves only from the
    // stubs/ sources, so the test reaches it by name.
    private val myGoodList = "com.sysarel.appui.ui.activity.MyGoodListActivity"

    /**
     * The cast is unchecked; a class that is not an Activity fails only when Robolectric tries to
     * build it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun startByName(name: String): Activity =
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, Intent().setClassName(app, name)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * The !! throws when no view outside list rows has the id, so a wrong id fails the test at
     * once instead of tapping nothing.
     */
    private fun Activity.tap(id: Int) = outside(window.decorView, id)!!.tap()

    /** The view with [id] that is not a row of a list (list rows reuse ids of the screen). */
    private fun outside(v: View, id: Int): View? = when {
        // Depth-first in child order: a view whose own id matches is returned before its children
        // are searched, and the first match wins.
        v.id == id -> v
        // A RecyclerView is itself still matched by id in the branch above; only its rows are
        // never searched.
        v is ViewGroup && v !is RecyclerView -> (0 until v.childCount).firstNotNullOfOrNull { outside(v.getChildAt(it), id) }
        else -> null
    }
    /**
     * Two seconds is more than the one-second throttle window, so taps in a row are never
     * swallowed. Returns performClick's result, which is true only when a click listener ran.
     */
    private fun View.tap(): Boolean {
        clock.advanceTimeBy(2, java.util.concurrent.TimeUnit.SECONDS)
        return performClick()
    }

    @org.junit.After
    fun tearDown() {
        // Removes the computation-scheduler handler, so the TestScheduler does not reach tests
        // that run later.
        io.reactivex.plugins.RxJavaPlugins.reset()
    }
    /**
     * Only the latest toast counts; an earlier toast with the same text does not satisfy the wait.
     */
    private fun toastIs(msg: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == msg }
    /**
     * n is a running total for the path across the whole test. A second request to the same path
     * therefore needs n = 2, as the area pickers and the directory show with their counts of 2, 3
     * and 4.
     */
    private fun answered(path: String, n: Int = 1) = TestSupport.waitUntil { backend.requests(path).count { it.msg != null } >= n }
    /**
     * Counts every recorded upload request, answered or not.
     */
    private fun uploads() = backend.requests("api/common/uploadImage").size

    /** Form post to the backend stand-in, as the app would send it. */
    private fun post(path: String, vararg fields: Pair<String, String>) {
        // Setting doOutput makes the connection send a POST. The body is name=value pairs joined
        // by &, and only the values are URL-encoded as UTF-8. Reading the input stream completes
        // the exchange, and it throws on an HTTP error status, so a rejected post stops the test
        // here.
        val c = java.net.URL(backend.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        c.doOutput = true
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + java.net.URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        c.inputStream.readBytes()
    }

    /**
     * nanoTime in the name gives each call its own file, so the picked image and a crop result
     * never share a path. The content is an 8x8 ARGB bitmap compressed as PNG at quality 100.
     */
    private fun png(): File = File(app.cacheDir, "pick_${System.nanoTime()}.png").also { f ->
        FileOutputStream(f).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Taps the image view, answers the system picker with a PNG and, where the screen crops, the crop screen. */
    private fun pickImage(activity: Activity, viewId: Int, crop: Boolean) = pickImage(activity, crop) { activity.tap(viewId) }

    /**
     * The upload count is read before the tap, so the final wait passes only on a new upload that
     * has been answered. With crop, the crop intent must carry its output URI under the uCrop key.
     * A new PNG overwrites that path, and the result sends the crop intent's own extras back,
     * output URI included.
     */
    private fun pickImage(activity: Activity, crop: Boolean, tap: () -> Unit) {
        val before = uploads()
        tap()
        // peek leaves the started intent queued, so the nextStartedActivityForResult below still
        // takes it.
        TestSupport.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png())))
        if (crop) {
            val cropIntent = shadowOf(activity).nextStartedActivityForResult.intent
            val out = cropIntent.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!
            png().copyTo(File(out.path!!), true)
            shadowOf(activity).receiveResult(cropIntent, Activity.RESULT_OK, Intent().putExtras(cropIntent))
        }
        TestSupport.waitUntil { uploads() > before && backend.requests("api/common/uploadImage").last().msg != null }
        settle()
    }

    /** Runs the main looper for a while, so that a reply already sent reaches the screen. */
    private fun settle() {
        // The deadline is wall-clock time, not the TestScheduler's time, so advancing the throttle
        // clock does not shorten it.
        val end = System.currentTimeMillis() + 500
        TestSupport.waitUntil { System.currentTimeMillis() > end }
    }

    /** The rows of a list, laid out as on a phone screen (none while the list is hidden: a GONE list keeps its old rows unlaid). */
    private fun rows(rv: RecyclerView): List<View> {
        // isShown is also false when any ancestor is hidden or the list is not attached.
        if (!rv.isShown) return emptyList()
        TestSupport.layOut(rv)
        // These are the laid-out child views only, so the count can be smaller than the adapter's
        // item count; the seller order test relies on this with two orders and one visible row.
        return (0 until rv.childCount).map(rv::getChildAt)
    }

    /** Taps the row showing [label] in the list [listId] of the dialog on top. */
    private fun pickRow(listId: Int, label: String) {
        // Each attempt reads the latest dialog again, because a pick can reload the list or
        // replace the dialog. The condition holds once a matching row was tapped, whatever
        // performClick returned.
        TestSupport.waitUntil {
            val rv = ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(listId)
            val row = rv?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { v -> hasText(v, label) } }
            row?.tap() != null
        }
    }

    /**
     * Matches the whole text exactly and searches every nested group, the rows inside a
     * RecyclerView included.
     */
    private fun hasText(v: View, s: String): Boolean = v is TextView && v.text.toString() == s ||
            v is ViewGroup && (0 until v.childCount).any { hasText(v.getChildAt(it), s) }

    /**
     * Waits for the fragment tagged Pay to be added. The cast throws if that fragment is not a
     * DialogFragment.
     */
    private fun payDialog(activity: FragmentActivity): DialogFragment {
        TestSupport.waitUntil { activity.supportFragmentManager.findFragmentByTag("Pay") != null }
        return activity.supportFragmentManager.findFragmentByTag("Pay") as DialogFragment
    }

    private fun host(fragment: Fragment): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

    /**
     * Reads one section of the signed-in user's record from the backend. A key with no stored
     * entry yields null, and the cast to a non-null Map then throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun stored(key: String) = backend.user(phone)[key] as Map<String, Any?>

    // ------------------------------------------------------------------ M1 open a shop

    @Test
    fun applyShopUploadsImagesAndStoresTheApplication() {
        val centre = start<ShopCentreActivity>()
        // The button's label arrives from the server, so the test waits for it before tapping.
        TestSupport.waitUntil { centre.text(R.id.start) == "申请成为商家" }
        centre.tap(R.id.start)
        assertEquals(ApplyShopActivity::class.java.name, shadowOf(centre).nextStartedActivity.component!!.className)

        // Written before the form starts, so the form fills its address field from the cache.
        PreferenceCache.putCurAddress("示例路1号")
        val a = start<ApplyShopActivity>()
        assertEquals("示例路1号", a.text(R.id.et_address))
        a.type(R.id.et_phone, "13811112222")
        a.type(R.id.et_shop_name, "好茶小店")
        a.tap(R.id.tv_address)
        // The same label is picked twice: first at province level, then at city level, before the
        // district.
        pickRow(R.id.rv_address_list, "北京市")
        pickRow(R.id.rv_address_list, "北京市")
        pickRow(R.id.rv_address_list, "东城区")
        // The three picked levels are joined with no separator.
        assertEquals("北京市北京市东城区", a.text(R.id.tv_address))
        a.type(R.id.et_descripe, "自产好茶")
        a.type(R.id.discount, "1.5")
        a.type(R.id.et_password, "abc123")
        // Discount 1.5 is above 1, so the form rejects it before any image is required or
        // uploaded.
        a.tap(R.id.tv_commit)
        assertEquals("输入的店铺折扣需要大于0，且少于等于1", ShadowToast.getTextOfLatestToast())

        a.type(R.id.discount, "0.9")
        // Four images, and only the shop picture goes through cropping; this is why exactly 4
        // upload requests are expected at the end.
        pickImage(a, R.id.iv_id_zheng, crop = false)
        pickImage(a, R.id.iv_id_fan, crop = false)
        pickImage(a, R.id.iv_license, crop = false)
        pickImage(a, R.id.iv_pictrue, crop = true)
        a.tap(R.id.tv_commit)
        answered("api/mall/applyShop")
        toastIs("申请已提交，请等待审核")
        assertTrue(a.isFinishing)
        val shop = stored("shop")
        assertEquals("好茶小店", shop["shopName"])
        // The stored address is the picked region followed by the cached street address, with
        // nothing between them.
        assertEquals("北京市北京市东城区示例路1号", shop["shopAddress"])
        assertEquals(0.9, shop["shopRebate"] as Double, 1e-6)
        // The logo is a URL the backend issued under its files/ path, not the local file.
        assertTrue((shop["shopLogo"] as String).startsWith(backend.baseUrl() + "files/"))
        assertEquals(4, backend.requests("api/common/uploadImage").size)
    }

    @Test
    fun shopCentreFollowsTheReviewAndOpensTheShop() {
        // Puts a pending application straight into the backend, so the centre shows the
        // under-review state without the form.
        post("api/mall/applyShop", "token" to PreferenceCache.getToken(), "shopPhone" to "1", "shopName" to "好茶小店",
            "shopAddress" to "北京", "shopService" to "茶", "shopRebate" to "0.9", "loginPass" to "abc123",
            "cardFront" to "f", "cardBack" to "b", "shopLicense" to "l", "shopLogo" to "g")
        val pending = start<ShopCentreActivity>()
        TestSupport.waitUntil { pending.text(R.id.start) == "商家申请审核中" }
        pending.tap(R.id.start)
        assertEquals("请耐心等待审核完成", ShadowToast.getTextOfLatestToast())

        // Review status 2 is what the next screen shows as an open shop.
        Shops.review(backend, phone, "shop", 2)
        // A new centre activity, because the state shown above was read when the old one started.
        val open = start<ShopCentreActivity>()
        TestSupport.waitUntil { open.text(R.id.start) == "查看商家信息" }
        open.tap(R.id.start)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ShopListActivity::class.java.name, next.component!!.className)
        // The captured intent is replayed, so the shop list gets the extras the centre put on it.
        val list = start<ShopListActivity>(next)
        TestSupport.waitUntil { list.text(R.id.tv_name) == "好茶小店" }
        assertEquals("正在营业", list.text(R.id.iv_merchant_state))
        assertEquals("商家信息", list.findViewById<CTitleBar>(R.id.titlebar).centerTextView.text.toString())

        val result = start<ApplyShopResultActivity>(Intent().putExtra("type", 1))
        assertEquals("通过审核", result.findViewById<CTitleBar>(R.id.titlebar).centerTextView.text.toString())
    }

    // ------------------------------------------------------------------ M2 offline store

    @Test
    fun applyStoreStoresTheApplicationAndLocksTheForm() {
        val a = start<ApplyStoreActivity>()
        // The screen's first request must be answered before the empty submit, so the toast below
        // is the form's check, not a leftover from loading.
        answered("api/business/selectMyBusiness")
        a.tap(R.id.tv_commit)
        // With every field empty, the phone number is the first one checked.
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast())
        a.type(R.id.et_phone, "13811112222")
        a.type(R.id.et_shop_name, "好茶门店")
        a.tap(R.id.tv_address)
        pickRow(R.id.rv_address_list, "广东省")
        pickRow(R.id.rv_address_list, "广州市")
        pickRow(R.id.rv_address_list, "天河区")
        a.type(R.id.et_address, "示例路3号")
        pickImage(a, R.id.iv_license, crop = false)
        pickImage(a, R.id.iv_pictrue, crop = true)
        a.tap(R.id.tv_commit)
        toastIs("申请已提交，请等待审核")
        assertEquals("广东省广州市天河区示例路3号", stored("store")["businessAddress"])

        val again = start<ApplyStoreActivity>()
        // After a submission the form reopens filled from the stored application, and the commit
        // button is hidden.
        TestSupport.waitUntil { again.findViewById<View>(R.id.tv_commit).visibility == View.GONE }
        assertEquals("好茶门店", again.text(R.id.et_shop_name))
    }

    // ------------------------------------------------------------------ M3 offline merchant directory

    @Test
    fun locationFillsTheAddressAndTheDirectoryListsAndOpensMerchants() {
        // ActiveActivity3's 发现 tab: one page of merchants per business type
        val home = start<ActiveActivity3>()
        // single fails the test unless the home screen holds exactly one FoundFragment.
        val found = home.supportFragmentManager.fragments.filterIsInstance<FoundFragment>().single()
        val pager = found.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        TestSupport.waitUntil { pager.adapter?.count == 2 }
        val tabs = found.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout)
        assertEquals(listOf("餐饮美食", "休闲娱乐"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // the device's location: a failed fix writes no address and lists each type everywhere
        val failed = AMapLocation("lbs").apply { errorCode = 12 }
        // A non-zero errorCode is treated as a failed fix.
        found.onLocationChanged(failed)
        assertEquals("", PreferenceCache.getCurAddress())
        // Two answered requests, one per business type, both sent with no city.
        answered("api/offlineBusiness/selOfflineBusinessAll", 2)
        // The page for business type 1 is found by its "type" argument, not by its position.
        val list = found.childFragmentManager.fragments.single { it.requireArguments().getInt("type") == 1 }
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { rv.adapter!!.itemCount == 2 }
        val fix = AMapLocation("lbs").apply {
            errorCode = 0; address = "北京市东城区示例路1号"; city = "北京市"; adCode = "110101"
            // The coordinates are set alongside the address, city and district code.
            latitude = 39.9; longitude = 116.4
        }
        found.onLocationChanged(fix)
        assertEquals("北京市东城区示例路1号", PreferenceCache.getCurAddress())
        assertEquals("北京市", found.requireView().findViewById<TextView>(R.id.tv_address).text.toString())
        // a fix lists the type's shops in its city: 餐饮美食 has 示例茶馆 in Beijing (示例茶庄 is in Guangzhou)
        answered("api/offlineBusiness/selOfflineBusinessAll", 4)
        // dataRows counts data items, unlike rows, which counts laid-out children; one item
        // remains after the city filter.
        TestSupport.waitUntil { TestSupport.dataRows(rv) == 1 }
        val sent = backend.requests("api/offlineBusiness/selOfflineBusinessAll").last { it.fields["businessType"] == "1" }.fields
        // The fix carried adCode 110101, and the request sent 110100 as the city.
        assertEquals("110100", sent["city"])
        assertEquals("示例茶馆", rows(rv)[0].findViewById<TextView>(R.id.tv_name).text.toString())
        rows(rv)[0].tap()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(BusinessDetailActivity::class.java.name, next.component!!.className)
        val detail = start<BusinessDetailActivity>(next)
        assertEquals("示例茶馆", detail.text(R.id.tv_name))
        // its two pictures fill the image grid
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        // The detail screen's apply button leads to the shop application form.
        detail.tap(R.id.tv_apply)
        assertEquals(ApplyShopActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    // ------------------------------------------------------------------ M4 manage my goods

    private fun openShop() {
        // Same direct application and review 2 as the shop-centre test, so the user already has an
        // open shop before publishing goods.
        post("api/mall/applyShop", "token" to PreferenceCache.getToken(), "shopPhone" to "1", "shopName" to "好茶小店",
            "shopAddress" to "北京", "shopService" to "茶", "shopRebate" to "0.9", "loginPass" to "abc123",
            "cardFront" to "f", "cardBack" to "b", "shopLicense" to "l", "shopLogo" to "g")
        Shops.review(backend, phone, "shop", 2)
    }

    @Test
    fun pushShopPublishesAGoodThatMyGoodListShows() {
        openShop()
        // The editor returns the content it was opened with under web_content, unchanged, when
        // saved untouched.
        val editor = start<EditWebContentActivity>(Intent().putExtra("webContent", "<p>明前好茶</p>"))
        editor.tap(R.id.tv_save)
        val html = shadowOf(editor).resultIntent.getStringExtra("web_content")
        assertEquals("<p>明前好茶</p>", html)

        val p = start<PushShopActivity>()
        p.tap(R.id.tv_commit)
        // With an empty form, the shop name is the first field checked.
        assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast())
        p.type(R.id.et_shop_name, "明前龙井")
        p.type(R.id.et_money, "88")
        p.type(R.id.et_integral, "10")
        p.type(R.id.et_warrant, "1")
        p.type(R.id.et_unit, "盒")
        p.type(R.id.et_lirun, "5")
        p.type(R.id.et_kucun, "20")
        pickImage(p, R.id.iv_pictrue, crop = true)
        val slot = p.findViewById<RecyclerView>(R.id.recyclerView)
        // After the cropped main picture, one slot row appears in the detail image list; its image
        // view picks the second image.
        TestSupport.waitUntil { rows(slot).size == 1 }
        pickImage(p, crop = true) { rows(slot)[0].findViewById<View>(R.id.iv_pictrue).tap() }
        p.tap(R.id.tv_details)
        // The detail editor's result is answered directly with the html from the editor step,
        // instead of running the editor again.
        shadowOf(p).receiveResult(shadowOf(p).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("web_content", html))
        // 是否上架 否: the goods waits under 待上架
        p.tap(R.id.tv_up)
        // Answering 否 keeps the goods unpublished, which is sent as releaseStatus 0.
        pickRow(R.id.rv_dialog_text_list, "否")
        p.tap(R.id.tv_commit)
        toastIs("发布成功")
        val good = backend.requests("api/goods/insGoods").last().fields
        assertEquals("明前龙井", good["goodsName"])
        assertEquals("<p>明前好茶</p>", good["remark"])
        assertEquals("2", good["partitionId"])
        assertEquals("0", good["releaseStatus"])

        // Started by class name, for the reason given where the name is declared.
        val mine = startByName(myGoodList)
        val rv = mine.findViewById<RecyclerView>(R.id.goodRecyclerView)
        TestSupport.waitUntil { rows(rv).size == 1 }
        assertTrue(hasText(rows(rv)[0], "明前龙井"))
        // Tab 1 (待上架) shows the goods after a fresh load.
        assertEquals(listOf("明前龙井"), shopGoods(1))
        // editing keeps the saved detail image, so 提交 saves without a new upload
        rows(rv)[0].tap()
        // The intent the row tap started is replayed, so the edit screen loads that goods.
        val edit = start<PushShopActivity>(shadowOf(app).nextStartedActivity)
        TestSupport.waitUntil { edit.text(R.id.et_shop_name) == "明前龙井" }
        edit.tap(R.id.tv_commit)
        toastIs("修改成功")
        // The detail image from the first publish is sent again unchanged, since no new image was
        // picked.
        assertEquals(good["detailsImg"], backend.requests("api/goods/exitGoods").last().fields["detailsImg"])

        // 上架 and 下架 ask, then move it between the shop's tabs; 删除 asks, then deletes it
        rows(rv)[0].findViewById<View>(R.id.push_on_off).tap()
        // The confirm dialog must be clicked before the change is requested.
        confirm()
        toastIs("上架成功")
        TestSupport.waitUntil { hasText(rows(rv)[0], "下架") }
        assertEquals(listOf("明前龙井"), shopGoods(2))
        rows(rv)[0].findViewById<View>(R.id.push_on_off).tap()
        confirm()
        toastIs("下架成功")
        assertEquals(listOf("明前龙井"), shopGoods(3))
        assertEquals(emptyList<String>(), shopGoods(1))
        // 商家信息's own button does the same: 上架 on its 已下架 row asks, then the goods moves to 已上架
        val shop = start<ShopListActivity>(Intent().putExtra("title", "商家信息").putExtra("shopIds", stored("shop")["shopId"] as String))
        // Index 2 is the 已下架 tab, where the goods sits after 下架.
        val pager = shop.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).apply { currentItem = 2 }
        fun page(i: Int) = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { rows(page(2)).any { hasText(it, "明前龙井") } }
        rows(page(2))[0].findViewById<View>(R.id.button).tap()
        confirm()
        toastIs("上架成功")
        // After 上架 the goods leaves the 已下架 page and appears on the 已上架 page.
        TestSupport.waitUntil { TestSupport.dataRows(page(2)) == 0 && rows(page(1)).any { hasText(it, "明前龙井") } }
        // The goods list of the still-open MyGoodList screen is used for the delete.
        rows(rv)[0].findViewById<View>(R.id.push_del).tap()
        confirm()
        toastIs("删除成功")
        TestSupport.waitUntil { TestSupport.dataRows(rv) == 0 }
    }

    /**
     * Idling first lets the posted dialog show. The confirm button is clicked directly, so the
     * throttle clock is not moved.
     */
    private fun confirm() {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
    }

    /** 商家信息 (ShopListActivity) as 查看商家信息 opens it: the goods its tab [type] (1 待上架, 2 已上架, 3 已下架) lists. */
    private fun shopGoods(type: Int): List<String> {
        // Only answered requests for this tab's type count, and the count is taken before the new
        // screen starts, so the wait needs a fresh load of this tab.
        val answered = { backend.requests("api/mall/selectShopGoods").count { it.fields["type"] == "$type" && it.msg != null } }
        val before = answered()
        val list = start<ShopListActivity>(Intent().putExtra("title", "商家信息").putExtra("shopIds", stored("shop")["shopId"] as String))
        val pager = list.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The tab index is type - 1: type 1 is page 0 and type 3 is page 2.
        pager.currentItem = type - 1
        TestSupport.waitUntil { answered() > before }
        settle()
        val page = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(type - 1)
        // Rows with no goods-name view are dropped by mapNotNull.
        return rows(page.requireView().findViewById(R.id.recyclerView)).mapNotNull { it.findViewById<TextView>(R.id.tv_good_name)?.text?.toString() }
    }

    // ------------------------------------------------------------------ M5 seller orders

    @Test
    fun businessOrdersListTheSellersOrdersByStatus() {
        // The seeded merchant's token replaces the signed-in user's, because the orders belong to
        // that merchant's shop.
        PreferenceCache.putToken(backend.tokenFor("13900000001"))   // the seeded merchant, whose shop sold them
        val a = start<BusinessOrderActivity>()
        answered("api/order/selMySellOrder")
        // The first tab's request carries status 2, and its single row shows 待发货.
        assertEquals("2", backend.requests("api/order/selMySellOrder").first().fields["status"])
        val pager = a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        val first = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0)
        val rv = first.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        TestSupport.waitUntil { rows(rv).size == 1 }
        assertTrue(hasText(rows(rv)[0], "待发货"))

        // the seller ships it with a tracking number: it leaves 待发货 and lists under 已发货
        rows(rv)[0].findViewById<View>(R.id.tv_send_order).tap()
        // Idling lets the shipping dialog show before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val ship = ShadowDialog.getLatestDialog()
        ship.findViewById<EditText>(R.id.tv_dialog_edit).setText("SF123")
        ship.findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        TestSupport.waitUntil { rows(rv).isEmpty() }
        // The tracking number entered in the dialog is sent as expressCode.
        assertEquals("SF123", backend.requests("api/order/deliveryOrder").last().fields["expressCode"])
        // Switching to the second tab loads the shipped orders.
        pager.currentItem = 1
        val shipped = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(1).requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // two shipped orders; a 320x470 screen has room for the first row only
        TestSupport.waitUntil { shipped.adapter!!.itemCount == 2 && rows(shipped).isNotEmpty() }
        // Only the first of the two shipped orders is laid out, so only that row is checked.
        assertTrue(hasText(rows(shipped)[0], "已发货"))
    }

    // ------------------------------------------------------------------ M6 area and city partner

    @Test
    fun partnerUpgradeNeedsADistrictAndStaysUnpaid() {
        val a = start<ApplyAgentActivity>(Intent().putExtra("type", 2))
        // The price comes from the server, so the form is filled only after it shows.
        TestSupport.waitUntil { a.text(R.id.price) == "1000.00" }
        a.type(R.id.et_phone, "13811112222")
        a.type(R.id.et_name, "张三")
        a.type(R.id.et_card, "110101199001011234")
        a.type(R.id.et_address, "示例路1号")
        a.tap(R.id.upgrade)
        // A district is required; without one the upgrade is refused before any payment.
        assertEquals("需要选择区级地区", ShadowToast.getTextOfLatestToast())

        a.tap(R.id.chooseArea)
        pickRow(R.id.rv_dialog_text_list, "北京市")
        // Each level of the area picker is a new selectAreaList request, so the totals 2 and 3
        // wait for the city and then the district list.
        answered("api/common/selectAreaList", 2)
        pickRow(R.id.rv_dialog_text_list, "北京市")
        answered("api/common/selectAreaList", 3)
        pickRow(R.id.rv_dialog_text_list, "东城区")
        assertEquals("东城区", a.text(R.id.chooseArea))
        a.tap(R.id.upgrade)
        // Filling the pay password is the last step before the toast, so entering it submits the
        // payment.
        payDialog(a).dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        toastIs("支付未完成，申请暂未生效")
        assertEquals("110101", stored("agentApply")["areaId"])
        // The application is stored with the district id and payStatus 0, unpaid.
        assertEquals(0L, (stored("agentApply")["payStatus"] as Number).toLong())
    }

    // ------------------------------------------------------------------ M7 provincial, city, district agent

    @Test
    fun agentApplicationNeedsDetailAndRegion() {
        val a = start<AgentCenterActivity>()
        a.tap(R.id.tv_apply)
        assertEquals("请输入详细信息", ShadowToast.getTextOfLatestToast())
        a.type(R.id.ev_address_detail, "示例路8号")
        a.tap(R.id.tv_apply)
        // The detail text is checked before the region, so each empty field gives its own toast in
        // that order.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        a.tap(R.id.tv_address)
        // A single pick at province level sets only the province; the application is stored with
        // type 1 and province id 440000.
        pickRow(R.id.rv_area_picker, "广东省")
        assertEquals("广东省", a.text(R.id.tv_address))
        a.tap(R.id.tv_apply)
        toastIs("申请已提交，请等待审核")
        val agent = stored("agent")
        assertEquals(440000L, (agent["provinceId"] as Number).toLong())
        assertEquals(1L, (agent["type"] as Number).toLong())

        // Built locally, so the result screen is checked from this bean alone, without a backend
        // request.
        val bean = AgentBean(0, "", 0, "", "示例路8号", 0, 10001, 1, 440000, "广东省", 0, 1)
        val shown = start<AgentAuthSuccessActivity>(Intent().putExtra("agentBean", bean))
        assertEquals("申请审核中", shown.text(R.id.tv_status))
        assertEquals("省级代理", shown.text(R.id.tv_level))
        assertEquals("广东省", shown.text(R.id.tv_area))
    }

    // ------------------------------------------------------------------ M8 tea-garden owner

    @Test
    fun teaGardenOwnerApplicationIsStoredAndShownUnderReview() {
        val tea = start<ApplyTeaActivity>(Intent().putExtra("type", 2))
        // not applied yet: the apply image shows, the status block does not
        TestSupport.waitUntil { tea.findViewById<View>(R.id.ll_status).visibility == View.GONE }
        // Not applied yet: the status block stays hidden and the apply image shows.
        assertEquals(View.VISIBLE, tea.findViewById<View>(R.id.iv_apply).visibility)
        tea.tap(R.id.iv_apply)
        assertEquals(ApplyAgentTeaActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val a = start<ApplyAgentTeaActivity>()
        a.tap(R.id.upgrade)
        // With an empty form, the phone number is the first field checked.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        a.type(R.id.et_phone, "13811112222")
        a.type(R.id.et_name, "张三")
        a.type(R.id.et_card, "110101199001011234")
        a.type(R.id.et_address, "茶园1号")
        a.tap(R.id.upgrade)
        toastIs("申请已提交，请等待审核")
        assertEquals("茶园1号", stored("teaApply")["addressInfo"])

        val again = start<ApplyAgentTeaActivity>()
        // Reopened after submitting, the form hides its upgrade button and shows the stored name.
        TestSupport.waitUntil { again.findViewById<View>(R.id.upgrade).visibility == View.GONE }
        assertEquals("张三", again.text(R.id.et_name))

        // once approved, the status block shows instead of the apply image
        Shops.review(backend, phone, "teaApply", 2)
        // A new screen after review status 2, so it reads the approved state.
        val owner = start<ApplyTeaActivity>(Intent().putExtra("type", 2))
        TestSupport.waitUntil { owner.findViewById<View>(R.id.iv_apply).visibility == View.GONE }
        assertEquals(View.VISIBLE, owner.findViewById<View>(R.id.ll_status).visibility)
    }

    // ------------------------------------------------------------------ M9 node application

    @Test
    fun nodeApplicationShowsLevelsAndStaysUnpaid() {
        val a = start<ApplyNodeActivity>()
        // Both the price and the level name come from the server, so both are awaited.
        TestSupport.waitUntil { a.text(R.id.tv_money) == "12.50" && a.text(R.id.tv_name) == "初级节点" }
        assertEquals("1000.00 GDA", a.text(R.id.tv_num))
        TestSupport.waitUntil { a.text(R.id.tv_content).contains("节点申请规则") }
        a.tap(R.id.tv_apply)
        payDialog(a).dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("654321")
        // 654321 is refused as a wrong pay password; the retry with 123456 passes the check, and
        // only the payment stays unfinished.
        toastIs("安全密码错误")
        a.tap(R.id.tv_apply)
        payDialog(a).dialog!!.findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        toastIs("支付未完成，节点申请暂未生效")
        // The application is stored with level id N1, the level shown on the screen.
        assertEquals("N1", stored("nodeApply")["nodeLevelId"])

        // The success screen shows the level name passed in its extra.
        val done = start<ApplyNodeSuccessActivity>(Intent().putExtra("levelName", "初级节点"))
        assertEquals("初级节点", done.text(R.id.tv_level))
    }
}
