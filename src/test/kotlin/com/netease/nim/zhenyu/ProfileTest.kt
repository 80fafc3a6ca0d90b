package com.netease.nim.zhenyu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.sysarel.appui.ui.activity.ActiveActivity3
import com.sysarel.appui.ui.activity.AddPayActivity
import com.sysarel.appui.ui.activity.AddPayWayActivity
import com.sysarel.appui.ui.activity.AuthSuccessActivity
import com.sysarel.appui.ui.activity.ConnectServiceActivity
import com.sysarel.appui.ui.activity.FeedbackActivity
import com.sysarel.appui.ui.activity.InviteActivity
import com.sysarel.appui.ui.activity.LoginActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.ModifyNicknameActivity
import com.sysarel.appui.ui.activity.MasterGradeActivity
import com.sysarel.appui.ui.activity.PayWayActivity
import com.sysarel.appui.ui.activity.PersonalGradeActivity
import com.sysarel.appui.ui.activity.PersonalDataActivity
import com.sysarel.appui.ui.activity.SettingActivity
import com.sysarel.appui.ui.activity.TeamActivity
import com.sysarel.appui.ui.activity.TruenameAuthActivity
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.yxz.model.verified.VerifiedActivity
import com.sysarel.yxz.model.verified.VerifiedActivity2
import com.sysarel.appui.model.verified.orp.LivenessActivity
import com.sysarel.appui.model.verified.orp.view.OcrAlertDialog
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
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
class ProfileTest : BackendTest() {
    /** Waits for the screen; on a timeout the requests the backend saw are in the message. */
    private fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) = try {
        TestSupport.waitUntil(timeoutMs, done)
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; backend saw ${backend.requests()}")
    }

    /** The latest toast's text; ToastUtils' toasts carry it in their own view. */
    private fun toastText(): String? = ShadowToast.getLatestToast()?.let { t ->
        ShadowToast.getTextOfLatestToast() ?: t.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    private fun png() = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "pick${System.nanoTime()}.png").also { f ->
        f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper for [ms] (a reply already sent reaches the screen; a button takes one tap a second). */
    private fun settle(ms: Long = 1100) {
        val end = System.currentTimeMillis() + ms
        waitFor { System.currentTimeMillis() > end }
    }

    /** A form post to the backend stand-in, as the app sends it. */
    private fun post(path: String, vararg fields: Pair<String, String>) {
        val c = java.net.URL(backend.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        c.doOutput = true
        c.outputStream.write(fields.joinToString("&") { it.first + "=" + java.net.URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        c.inputStream.readBytes()
    }

    /** Starts the screen an intent names (test code cannot name classes that implement a stand-in's types). */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** K1: the profile screen opens the nickname screen, whose change the backend stores. */
    @Test
    fun editNicknameFromProfile() {
        val data = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        waitFor { (data.findViewById<android.view.ViewGroup>(R.id.sb_nickname).getChildAt(1) as TextView).text.toString() == "演示用户" }
        data.findViewById<android.view.View>(R.id.sb_nickname).performClick()
        val next = shadowOf(data).nextStartedActivity
        assertEquals(ModifyNicknameActivity::class.java.name, next.component!!.className)
        assertEquals("演示用户", next.getStringExtra("nickname"))

        val modify = Robolectric.buildActivity(ModifyNicknameActivity::class.java, next).setup().get()
        val field = modify.findViewById<EditText>(R.id.et_content)
        field.setText("a#b")
        modify.findViewById<TextView>(R.id.tv_modify).performClick()
        assertEquals("请不要输入特殊符号", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1100)   // click() keeps only the first tap in a second
        field.setText("新昵称")
        modify.findViewById<TextView>(R.id.tv_modify).performClick()
        waitFor { modify.isFinishing }
        assertEquals("新昵称", backend.user(phone)!!["customerName"])
    }

    /** K1: the profile screen's gender row offers 男/女; the choice is stored. */
    @Test
    fun chooseGenderFromProfile() {
        val data = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val sex = data.findViewById<ViewGroup>(R.id.sb_sex).getChildAt(1) as TextView
        waitFor { sex.text.toString() == "女" }   // the demo account has no gender set (0)
        data.findViewById<View>(R.id.sb_sex).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.rb_sex_nan).performClick()
        dialog.findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        waitFor { backend.user(phone)!!["customerSex"].toString() == "1" }
        assertEquals("男", sex.text.toString())
    }

    /** J4: the team screen shows the counts the backend computes from who invited whom. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as the start command draws it
    fun teamShowsCounts() {
        val team = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        waitFor { team.findViewById<TextView>(R.id.teamAuth).text.toString() == "2" }
        // two direct invitees, one of them verified; one more verified below them
        assertEquals("1", team.findViewById<TextView>(R.id.pushDirectAuth).text.toString())
        // the 已认证 page's first row shows its name on the 320x470 screen (the avatar leaves the pager room)
        val rows = team.supportFragmentManager.fragments.first { it.javaClass.simpleName == "MyTeamPageFragment" }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { TestSupport.dataRows(rows) > 0 }
        TestSupport.layOut(rows)
        val name = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.account)
        assertTrue(TestSupport.onScreen(name))

        // 已认证 (type 1) lists the verified members, direct and indirect, as 已实名; 未认证 (type 0) the others
        fun rows(type: Int): List<Pair<String, String>> {
            val page = team.supportFragmentManager.fragments.single { it.arguments?.getInt("type", -1) == type }
            @Suppress("UNCHECKED_CAST")
            val adapter = page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            waitFor { (adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.isNotEmpty() }
            return (adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.indices.map { i ->
                val row = adapter.createViewHolder(page.requireView() as ViewGroup, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
                row.findViewById<TextView>(R.id.account).text.toString() to row.findViewById<TextView>(R.id.state).text.toString()
            }
        }
        assertEquals(listOf("直推一号" to "已实名", "间推一号" to "已实名"), rows(1))
        assertEquals(listOf("直推二号" to "未实名"), rows(0))
    }

    /** L3: bank-card real-name; a malformed ID is refused on the screen, a good one marks the user verified. */
    @Test
    fun truenameAuth() {
        val auth = Robolectric.buildActivity(TruenameAuthActivity::class.java).setup().get()
        auth.findViewById<EditText>(R.id.et_name).setText("张三")
        auth.findViewById<EditText>(R.id.et_user_card).setText("110105194912310021")
        auth.findViewById<EditText>(R.id.et_cardname).setText("示例银行")
        auth.findViewById<EditText>(R.id.et_account).setText("6222020000000000000")
        auth.findViewById<EditText>(R.id.et_address).setText("示例支行")
        auth.findViewById<TextView>(R.id.tv_commit).performClick()
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1100)
        auth.findViewById<EditText>(R.id.et_user_card).setText("11010519491231002X")
        auth.findViewById<TextView>(R.id.tv_commit).performClick()
        waitFor { auth.isFinishing }
        val next: Intent = shadowOf(auth).nextStartedActivity
        assertEquals(AuthSuccessActivity::class.java.name, next.component!!.className)
        val u = backend.user(phone)!!
        assertEquals(1, u["flagAuth"])
        assertEquals("张三", u["trueName"])
        assertTrue(backend.requests("api/user/autonymUser").single().fields["userCard"] == "11010519491231002X")
    }

    /** 我的 tab: shows the user's name and balances from the backend; 编辑资料 opens the profile screen. */
    @Test
    fun mineTabShowsUserAndOpensProfile() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrentTab(6)
        // the user and the balances come from two requests
        waitFor {
            main.findViewById<TextView>(R.id.tv_coinNum)?.text.toString() == "50.00" &&
                main.findViewById<TextView>(R.id.tv_username).text.toString() == "演示用户"
        }
        assertEquals("个性签名：这是演示账号", main.findViewById<TextView>(R.id.tv_qianming).text.toString())
        assertEquals("20.00", main.findViewById<TextView>(R.id.tv_moneyNum).text.toString())
        assertEquals("0.00", main.findViewById<TextView>(R.id.tv_yue).text.toString())

        main.findViewById<android.view.View>(R.id.editProfile).performClick()
        // IntentUtils starts screens from the application context
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PersonalDataActivity::class.java.name, next.component!!.className)
    }

    /** K2: 我的's title-bar 设置 opens settings; 退出登录 clears the token and opens the login screen through its action. */
    @Test
    fun logoutFromSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrentTab(6)
        val bar = main.supportFragmentManager.fragments.first { it.javaClass.simpleName == "MineFragment" }
            .requireView().findViewById<ViewGroup>(R.id.titlebar)
        (0 until bar.childCount).map(bar::getChildAt).single { (it as? TextView)?.text?.toString() == "设置" }.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity   // IntentUtils starts from the application
        assertEquals(SettingActivity::class.java.name, opened.component!!.className)
        val setting = Robolectric.buildActivity(SettingActivity::class.java, opened).setup().get()
        setting.findViewById<TextView>(R.id.tv_logout).performClick()
        assertTrue(setting.isFinishing)
        val app = RuntimeEnvironment.getApplication()
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.sysarel.zhenyu.ui.activity.LoginActivity", next.action)
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        assertEquals("1", PreferenceCache.getToken())   // "1" is what getToken reads when none is stored
    }

    /** K3: a bank card needs its number; after the pay password the backend stores it and the list shows it bound. */
    @Test
    fun addBankCardFromPayWays() {
        val ways = Robolectric.buildActivity(PayWayActivity::class.java).setup()
        waitFor { backend.requests("api/customer/selectPayee").any { it.msg != null } }
        ways.get().findViewById<View>(R.id.bankpay).performClick()
        val add = Robolectric.buildActivity(AddPayWayActivity::class.java, shadowOf(ways.get()).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.et_bank_user).setText("张三")
        add.findViewById<EditText>(R.id.et_bank_name).setText("示例银行")
        add.findViewById<EditText>(R.id.et_bank_address).setText("示例支行")
        add.findViewById<View>(R.id.tv_btn).performClick()
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1100)
        add.findViewById<EditText>(R.id.et_bank_num).setText("6222020000000000000")
        add.findViewById<View>(R.id.tv_btn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        (add.supportFragmentManager.findFragmentByTag("Pay") as DialogFragment).dialog!!
            .findViewById<EditText>(R.id.et_pay_pwd).setText("123456")
        waitFor { add.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val sent = backend.requests("api/customer/pushPayee").single().fields
        assertEquals(mapOf("payeeType" to "3", "payeeAccount" to "6222020000000000000", "payeeUrl" to "示例支行", "payPass" to "123456"),
            sent.filterKeys { it in setOf("payeeType", "payeeAccount", "payeeUrl", "payPass") })

        ways.pause().resume()   // back on the list, which asks again
        waitFor { ways.get().findViewById<TextView>(R.id.tv_bank_status).text.toString() == "已绑定" }
        assertEquals("未绑定", ways.get().findViewById<TextView>(R.id.tv_zfb_num).text.toString())
    }

    /** K4: feedback needs its text, then sends it with the picked picture; the records screen lists it. */
    @Test
    fun feedbackWithPictureShowsInRecords() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val fb = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        fb.findViewById<View>(R.id.btn_commit).performClick()
        waitFor { toastText() == "请填写内容" }

        fb.findViewById<EditText>(R.id.et_feedback).setText("提现到账慢")
        fb.findViewById<View>(R.id.iv_img).performClick()
        val picker = shadowOf(fb).nextStartedActivityForResult.intent
        shadowOf(fb).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png())))
        waitFor { backend.requests("api/common/uploadImage").any { it.msg != null } }
        settle()
        fb.findViewById<View>(R.id.btn_commit).performClick()
        waitFor { fb.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val sent = backend.requests("api/customer/pushFeedBack").single().fields
        assertEquals("2", sent["feedbackType"])   // the first type, 账户资产
        assertTrue(sent["feedbackUrl"]!!.isNotEmpty())

        fb.findViewById<CommonTitleBar>(R.id.titlebar).rightTextView.performClick()
        val records = start(shadowOf(fb).nextStartedActivity)   // a records screen, named by its intent
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { TestSupport.dataRows(list) == 1 }
        TestSupport.layOut(list)
        assertEquals("提现到账慢", list.getChildAt(0).findViewById<TextView>(R.id.tv_question).text.toString())
        assertEquals("正在处理", list.getChildAt(0).findViewById<TextView>(R.id.tv_status).text.toString())
    }

    /**
     * L1: the ID number is asked for; the Alipay auth and the ¥1.5 fee stop under the host. Once the test itself
     * marks them done, the attempts the fee bought start the liveness check.
     */
    @Test
    fun verifiedPaysBeforeLiveness() {
        val v = Robolectric.buildActivity(VerifiedActivity2::class.java).setup().get()
        val next = v.findViewById<View>(R.id.tvToNext)
        v.findViewById<EditText>(R.id.editName).setText("张三")
        next.performClick()
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast())

        Thread.sleep(1100)
        v.findViewById<EditText>(R.id.editIdCard).setText("11010519491231002X")
        next.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val prompt = shadowOf(v).lastRequestedPermission   // the system's permission prompt: allowed
        assertTrue(android.Manifest.permission.CAMERA in prompt.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*prompt.requestedPermissions)
        v.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
            IntArray(prompt.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED })
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(v).nextStartedActivityForResult.intent.action)
        waitFor { ShadowToast.getTextOfLatestToast() == "授权失败" }   // no Alipay app here

        post("api/pay/pushAliAuth", "token" to PreferenceCache.getToken(), "id" to "test-auth-code")   // as the app does after Alipay's auth
        Thread.sleep(1100)
        next.performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.tv_dialog_message_message) != null } }
        val dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tv_dialog_message_message) != null }
        assertEquals("支付1.5元，有三次实名认证的机会", dialog.findViewById<TextView>(R.id.tv_dialog_message_message).text.toString())
        dialog.findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }   // no Alipay app here
        assertEquals("2", backend.requests("api/pay/pushAliPay").single().fields["payType"])
        val order = backend.list("authOrders").single()
        assertEquals(false, order["paid"])

        order["paid"] = true   // as if the fee had been paid
        Thread.sleep(1100)
        next.performClick()
        waitFor { shadowOf(v).peekNextStartedActivityForResult() != null }
        val liveness = shadowOf(v).nextStartedActivityForResult.intent
        assertEquals(LivenessActivity::class.java.name, liveness.component!!.className)
        assertEquals("11010519491231002X", liveness.getStringExtra("cardNo"))
        assertEquals(1, backend.user(phone)!!["authUsed"])   // one of the three attempts
        Robolectric.buildActivity(LivenessActivity::class.java, liveness).setup()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        assertTrue(ShadowDialog.getLatestDialog() is OcrAlertDialog)   // the stand-in sees no face: 动作超时
    }

    /** 我的 page of ActiveActivity3 (MineFragment2): the summary; 认证 opens the older real-name screen (L2). */
    @Test
    fun mine2SummaryOpensOlderRealName() {
        val host = Robolectric.buildActivity(ActiveActivity3::class.java).setup().get()
        val tabs = host.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(0) as ViewGroup
        tabs.getChildAt(2).performClick()   // 我的
        val mine = host.supportFragmentManager.fragments.first { it.javaClass.simpleName == "MineFragment2" }.requireView()
        waitFor { mine.findViewById<TextView>(R.id.tv_name).text.toString() == "演示用户" }
        assertEquals("这是演示账号", mine.findViewById<TextView>(R.id.tv_signature).text.toString())
        assertEquals("未认证", mine.findViewById<TextView>(R.id.tv_auth).text.toString())
        // 资金记录 lists the cash balance's moves (type 1) under its own title
        mine.findViewById<View>(R.id.sb_records).performClick()
        // AssetRecordsActivity implements a stand-in listener, so the test names it by its class name
        @Suppress("UNCHECKED_CAST")
        val records = Robolectric.buildActivity(Class.forName("com.sysarel.appui.ui.activity.AssetRecordsActivity") as Class<android.app.Activity>,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals("现金余额", records.findViewById<com.sysarel.mvplib.widget.CTitleBar>(R.id.titlebar).centerTextView.text.toString())
        waitFor { backend.requests("api/customer/selectProfit").any { it.fields["coinName"] == "1" } }

        mine.findViewById<View>(R.id.sb_auth).performClick()   // the user has a city, so not yet verified → L2
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VerifiedActivity::class.java.name, next.component!!.className)
        val v = Robolectric.buildActivity(VerifiedActivity::class.java, next).setup().get()
        v.findViewById<EditText>(R.id.editName).setText("张三")
        v.findViewById<EditText>(R.id.editIdCard).setText("11010519491231002X")
        v.findViewById<View>(R.id.tvToNext).performClick()
        waitFor { v.isFinishing }   // off to Alipay's certification page
        val sent = backend.requests("api/pay/pushAliPayAuth").single().fields
        assertEquals("张三" to "11010519491231002X", sent["realName"] to sent["cardNum"])
    }

    /** J3: the invite link the backend makes from the user's code becomes a QR poster, which is saved. */
    @Test
    fun inviteQrPosterIsSaved() {
        val invite = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        val code = invite.findViewById<ImageView>(R.id.iv_code)
        waitFor { code.drawable != null }
        val bm = (code.drawable as BitmapDrawable).bitmap
        val px = IntArray(bm.width * bm.height).also { bm.getPixels(it, 0, bm.width, 0, 0, bm.width, bm.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bm.width, bm.height, px)))).text
        assertEquals("https://invite.example/register?inviteCode=DEMO01", text)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))   // a frame: the poster is laid out
        invite.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val dir = java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera")
        assertTrue(dir.list()!!.any { it.startsWith("code") })
    }

    /** K5: 我的 → 客服 opens the customer-service chat; the service page dials its hotline. */
    @Test
    fun customerServiceAndHotline() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrentTab(6)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.tv_kefu).performClick()
        assertEquals("com.meiqia.meiqiasdk.activity.MQConversationActivity", shadowOf(main).nextStartedActivity.component!!.className)

        val service = Robolectric.buildActivity(ConnectServiceActivity::class.java).setup().get()
        service.findViewById<View>(R.id.tv_call).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("134 0000 0000", dialog.findViewById<TextView>(R.id.tv_dialog_confirm_content).text.toString())
        dialog.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:13400000000", dial.action to dial.data.toString())
    }

    /** K2: settings show the referrer's phone masked; 支付宝 stores a cropped collection QR on the user's Alipay entry. */
    @Test
    fun settingsReferrerAndCollectionCode() {
        post("api/customer/selectTeamCount", "token" to PreferenceCache.getToken())   // the seed's team joins the users
        PreferenceCache.putToken(backend.tokenFor("13800000001"))   // invited by the demo user
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val referrer = setting.findViewById<ViewGroup>(R.id.sb_referrer).getChildAt(1) as TextView
        waitFor { referrer.text.toString() == "138 **** 0000" }
        setting.findViewById<View>(R.id.sb_clear_cache).performClick()
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        setting.findViewById<View>(R.id.sb_zfb).performClick()
        val add = Robolectric.buildActivity(AddPayActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        add.findViewById<View>(R.id.tv_btn).performClick()
        assertEquals("请上传二维码", ShadowToast.getTextOfLatestToast())
        add.findViewById<View>(R.id.iv_code_zfb).performClick()
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png())))
        val crop = shadowOf(add).nextStartedActivityForResult.intent
        png().copyTo(java.io.File(crop.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")!!.path!!), true)
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, Intent().putExtras(crop))
        waitFor { backend.requests("api/common/uploadImage").any { it.msg != null } }
        settle()
        add.findViewById<View>(R.id.tv_btn).performClick()
        waitFor { add.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val id = backend.user("13800000001")!!["customerId"]
        val alipay = backend.list("collectionCodes").single { it["customerId"] == id }
        assertEquals(1, alipay["type"])
        assertTrue((alipay["url"] as String).isNotEmpty())
        assertTrue(backend.list("payees").none { it["customerId"] == id })   // no payee account: 收款方式 stays 未绑定
        // opened again, it shows the code it submitted
        setting.findViewById<View>(R.id.sb_zfb).performClick()
        val again = Robolectric.buildActivity(AddPayActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        waitFor { again.findViewById<ImageView>(R.id.iv_code_zfb).drawable != null }

        // the avatar: the picked picture is uploaded and stored as the head
        setting.findViewById<View>(R.id.ll_head).performClick()
        waitFor { shadowOf(setting).peekNextStartedActivityForResult() != null }
        shadowOf(setting).receiveResult(shadowOf(setting).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png())))
        waitFor { backend.requests("api/login/modifyCustomerInfo").any { it.msg != null } }
        assertTrue((backend.user("13800000001")!!["customerHead"] as String).startsWith(backend.baseUrl() + "files/"))
    }

    /** J4: the level rules (我的 → gradeRule) and the anchor rules, as rows, from the backend's grades. */
    @Test
    fun gradeRules() {
        fun rows(a: Activity, n: Int, vararg ids: Int): List<String> {
            val list = a.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor { list.adapter!!.itemCount == n }
            TestSupport.layOut(list)
            return (0 until n).map { i -> ids.joinToString(" ") { list.getChildAt(i).findViewById<TextView>(it).text } }
        }
        assertEquals(listOf("普通会员 注册 10%", "一星会员 ≥ 100 8%", "二星会员 ≥ 500 6%"),
            rows(Robolectric.buildActivity(PersonalGradeActivity::class.java).setup().get(), 3, R.id.grade, R.id.power, R.id.fee))
        assertEquals(listOf("新锐达人 5 1000 100 1%", "资深达人 20 10000 500 2%"),
            rows(Robolectric.buildActivity(MasterGradeActivity::class.java).setup().get(), 2,
                R.id.grade, R.id.validPush, R.id.power, R.id.minPower, R.id.reward))
    }
}
