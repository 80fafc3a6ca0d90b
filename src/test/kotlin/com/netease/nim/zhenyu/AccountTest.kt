/*
 * Runs the app's start-up and account screens under Robolectric against the test backend, with no
 * user signed in at the start. Each test builds a screen, fills fields with type, presses buttons
 * with tap, then checks the latest toast, the next started activity and what the backend recorded
 * or stored. Before each test the RxJava computation scheduler is swapped for one TestScheduler,
 * and it is reset after. tap moves that scheduler on by a second so throttled buttons accept every
 * tap. smsCode and loggedIn provide the SMS code and the stored token that several flows need
 * first.
 */
package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.sysarel.appui.ui.activity.ForgetPwdActivity
import com.sysarel.appui.ui.activity.LauncherActivity
import com.sysarel.appui.ui.activity.LoginActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.RegistActivity
import com.sysarel.appui.ui.activity.ResetPwdActivity
import com.sysarel.appui.ui.activity.SignLoginActivity
import com.sysarel.library.utils.LoginOutUtil
import com.sysarel.library.utils.PreferenceCache
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import com.netease.nim.zhenyu.config.preference.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Start and account jobs: first start, login, register, forgot password, change passwords, secret key, logout. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : BackendTest(signedIn = false) {
    /**
     * Evaluated on each use, so it returns the application Robolectric set up for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The app's buttons drop a second tap within one second (throttleFirst): this clock lets a test move on. */
    private val clicks = TestScheduler()

    @Before
    fun setUp() {
        // Every computation scheduler RxJava hands out becomes the shared TestScheduler, so
        // time-based operators on it move only when a test advances clicks.
        RxJavaPlugins.setComputationSchedulerHandler { clicks }
    }

    @After
    fun tearDown() {
        // Removes the scheduler hook so the next test starts with RxJava's normal schedulers.
        RxJavaPlugins.reset()
    }

    private fun tap(a: Activity, id: Int) {
        // Advancing a full second first makes each tap the first in its throttle window; without
        // it, a second tap in the same test would be dropped.
        clicks.advanceTimeBy(1, TimeUnit.SECONDS)
        a.findViewById<View>(id).performClick()
        // Runs the main-thread work the click posted, so toasts, dialogs and started activities
        // are in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Replaces the field's text outright, with no key events.
     */
    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /**
     * Returns null when no toast has been shown yet.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Picks the most recently shown dialog that is still open, and throws NoSuchElementException
     * if none is open.
     */
    private fun shownDialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /** Taps "get code", passes the captcha stand-in, and returns the code the backend sent. */
    private fun smsCode(a: Activity, phone: String): String {
        // Clearing the request log first lets the wait below match only the request that this tap
        // causes.
        backend.clearRequests()
        tap(a, R.id.tv_code)
        val captcha = shownDialog()
        (captcha.window!!.decorView.findViewWithText("验证") as android.widget.Button).performClick()
        // Waits for both the code request and the captcha dialog closing.
        TestSupport.waitUntil { backend.requests("api/common/getSmsCode").isNotEmpty() && !captcha.isShowing }
        // Waits until the backend holds a code for this phone, which the !! in the return relies
        // on.
        TestSupport.waitUntil { backend.lastSmsCode(phone) != null }
        // the app's own answer to the request: its toast lands before the next tap
        TestSupport.waitUntil { toast() == "验证码已发送" }
        return backend.lastSmsCode(phone)!!
    }

    /**
     * findViewsWithText matches text that contains the string, ignoring case, so the first view
     * whose whole text equals it exactly is kept. This throws if no such view exists, and the cast
     * fails if a match is not a TextView.
     */
    private fun View.findViewWithText(text: String): View {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.first { (it as TextView).text.toString() == text }
    }

    /**
     * Signs in without the login screen: it stores the token the backend issues for the seeded
     * phone, together with that phone, and returns the token for later checks.
     */
    private fun loggedIn(): String {
        val token = backend.tokenFor(phone)
        PreferenceCache.putToken(token)
        PreferenceCache.putPhone(phone)
        return token
    }

    @Test
    fun firstStartAsksPermissionsThenAgreementThenMovesOn() {
        // setup() takes the launcher through create, start and resume, after which the permission
        // question dialog is already showing.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val ask = shownDialog()
        assertEquals("本应用需要您授予存储和定位权限？",
            ask.findViewById<TextView>(R.id.tv_dialog_message_message).text.toString())
        ask.findViewById<View>(R.id.tv_dialog_message_confirm).performClick()
        // Runs the work the confirm posted, which leads to the system permission request read
        // below.
        shadowOf(Looper.getMainLooper()).idle()

        // the system prompt: allow all four
        val request = shadowOf(launcher).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        // Robolectric does not answer permission prompts by itself, so the test grants them on the
        // application and delivers the result by hand. The all-zero IntArray means every
        // permission is granted, because PERMISSION_GRANTED is 0.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        shadowOf(Looper.getMainLooper()).idle()

        // agreement: its links open the texts, agree stores the flag
        val agreement = shownDialog()
        assertTrue(agreement.findViewById<TextView>(R.id.tv_content).text.contains("《隐私政策》"))
        agreement.findViewById<View>(R.id.tv_confirm).performClick()
        // The flag is stored at once on agree, before the looper is advanced.
        assertEquals(1, PreferenceCache.getAgreementFlag())
        // Lets the work the launcher posted within two seconds run, so its next screen is started
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // no token stored reads as "1", so the launcher goes on to the main screen
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)

        // disagreeing closes the app
        PreferenceCache.putAgreementFlag(0)
        // After the agreement flag is put back to 0, a fresh launcher is built, and cancelling its
        // latest showing dialog must finish it.
        val again = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shownDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun loginWithPhoneAndPasswordOpensMainAndKeepsTheToken() {
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("type", 1)).setup().get()
        type(login, R.id.et_phone, phone)
        // An empty password is refused by the screen with a toast, before any request is made.
        type(login, R.id.et_pwd, "")
        tap(login, R.id.tv_login)
        assertEquals("请输入密码", toast())

        type(login, R.id.et_pwd, "123456")
        tap(login, R.id.tv_login)
        assertEquals("验证码错误", toast())   // the picture code shown beside the field is to be typed
        // Both refusals so far come from the screen itself, so the backend has seen no login
        // request yet.
        assertTrue(backend.requests("api/login/login").isEmpty())
        // Copies the picture code shown in tv_code into the input, which is the value the check
        // above compares against.
        type(login, R.id.et_img_code, login.findViewById<TextView>(R.id.tv_code).text.toString())
        tap(login, R.id.tv_login)
        TestSupport.waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The stored token must map back to the same phone on the backend, which shows the login
        // answer's token was saved.
        assertEquals(phone, backend.phoneOfToken(PreferenceCache.getToken()))
        assertEquals("123456", backend.requests("api/login/login").last().fields["pass"])
        // DemoCache's account must be the backend user's accId, the account used for the IM login.
        assertEquals(backend.user(phone)!!["accId"], DemoCache.getAccount())
        assertNotNull(UserPreferences.getStatusConfig())   // the IM login sets up the message alerts

        // a wrong password shows the server's message and stays
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(again, R.id.et_pwd, "000000")
        type(again, R.id.et_img_code, again.findViewById<TextView>(R.id.tv_code).text.toString())
        tap(again, R.id.tv_login)
        // This waits, unlike the local checks above, because the refusal comes from the server's
        // answer.
        TestSupport.waitUntil { toast() == "密码错误" }
        assertTrue(!again.isFinishing)
    }

    @Test
    fun registerWithSmsCode() {
        val newPhone = "13900000009"   // not a seeded user
        val regist = Robolectric.buildActivity(RegistActivity::class.java).setup().get()
        type(regist, R.id.et_phone, newPhone)
        // Registration needs a code sent to the new phone, which smsCode requests through the
        // captcha dialog.
        val code = smsCode(regist, newPhone)
        type(regist, R.id.et_code, code)
        type(regist, R.id.et_pwd, "abc123")
        // Five digits, so the first tap below is refused by the six-digit rule before anything is
        // registered.
        type(regist, R.id.et_pay_pwd, "12345")
        type(regist, R.id.et_invite, "DEMO01")
        regist.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        tap(regist, R.id.tv_regist)
        assertEquals("安全密码只能为6位", toast())

        type(regist, R.id.et_pay_pwd, "123456")
        tap(regist, R.id.tv_regist)
        TestSupport.waitUntil { regist.isFinishing }
        val user = backend.user(newPhone)!!
        assertEquals("abc123", user["pass"])
        assertEquals("123456", user["payPass"])
        // The invite code DEMO01 ties the new user to the seeded user, whose customerId is stored
        // as inviterId.
        assertEquals(backend.user(phone)!!["customerId"], user["inviterId"])
    }

    @Test
    fun forgotPasswordResetsItBySms() {
        val forget = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        type(forget, R.id.et_phone, phone)
        type(forget, R.id.et_code, smsCode(forget, phone))
        type(forget, R.id.et_pwd, "654321")
        // Differs from et_pwd in its last digit, so the first tap hits the mismatch check.
        type(forget, R.id.et_pwd1, "654320")
        tap(forget, R.id.tv_login)
        assertEquals("两次输入的密码不一致", toast())

        type(forget, R.id.et_pwd1, "654321")
        tap(forget, R.id.tv_login)
        TestSupport.waitUntil { forget.isFinishing }
        // The success toast is still the latest one after the screen has finished.
        assertEquals("密码重置成功，请重新登录", toast())
        assertEquals("654321", backend.user(phone)!!["pass"])
    }

    @Test
    fun changeLoginAndSafePassword() {
        // Stores the seeded user's token, which the change screens send with their requests.
        val token = loggedIn()
        // startIntent starts the screen from the application, and the test builds the screen from
        // that recorded intent. Mode 0 here changes pass, and mode 1 below changes payPass, as the
        // backend checks after each one show.
        ResetPwdActivity.startIntent(app, 0)
        val login = Robolectric.buildActivity(ResetPwdActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(phone, login.findViewById<TextView>(R.id.tv_phone).text.toString())
        type(login, R.id.et_old_pwd, "123456")
        type(login, R.id.et_pwd, "abcdef")
        // The confirmation differs and no SMS code has been typed yet, yet the toast is the
        // mismatch one, so that check runs first.
        type(login, R.id.et_pwd1, "abcdeg")
        tap(login, R.id.tv_login)
        assertEquals("确认密码错误", toast())

        type(login, R.id.et_pwd1, "abcdef")
        type(login, R.id.et_code, smsCode(login, phone))
        tap(login, R.id.tv_login)
        TestSupport.waitUntil { login.isFinishing }
        assertEquals("abcdef", backend.user(phone)!!["pass"])
        // The code request made for this change carries smsType 3.
        assertEquals("3", backend.requests("api/common/getSmsCode").last().fields["smsType"])

        ResetPwdActivity.startIntent(app, 1)
        val safe = Robolectric.buildActivity(ResetPwdActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        // No old password is typed for the safe password, unlike mode 0 above.
        type(safe, R.id.et_pwd, "246810")
        type(safe, R.id.et_pwd1, "246810")
        type(safe, R.id.et_code, smsCode(safe, phone))
        tap(safe, R.id.tv_login)
        TestSupport.waitUntil { safe.isFinishing }
        assertEquals("246810", backend.user(phone)!!["payPass"])
        // The pay-password change sends the same token that loggedIn stored.
        assertEquals(token, backend.requests("api/login/modifyPayPass").last().fields["token"])
    }

    @Test
    fun secretKeyLoginReturnsTheToken() {
        val sign = Robolectric.buildActivity(SignLoginActivity::class.java).setup().get()
        // Whitespace only is treated as empty: the key is refused with the prompt toast.
        type(sign, R.id.et_sign, "  ")
        tap(sign, R.id.tv_login)
        assertEquals("请输入秘钥", toast())

        // The seeded user's secretKey signs in as that user.
        type(sign, R.id.et_sign, backend.user(phone)!!["secretKey"] as String)
        tap(sign, R.id.tv_login)
        TestSupport.waitUntil { sign.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sign).resultCode)
        // The screen reports back through its result, with RESULT_OK and a loginsuccess extra.
        assertEquals("loginsuccess", shadowOf(sign).resultIntent.getStringExtra("loginsuccess"))
        assertEquals(phone, backend.phoneOfToken(PreferenceCache.getToken()))
    }

    @Test
    fun logoutGoesBackToAPrefilledLoginScreen() {
        loggedIn()
        // Stores a password so the check below can see that the login form is filled from it after
        // logout.
        PreferenceCache.putPwd("123456")
        LoginOutUtil.Out()
        val intent = shadowOf(app).nextStartedActivity
        // The started intent is resolved through the package manager, which finds the target
        // activity from the intent's class or its action.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(LoginActivity::class.java.name, target)
        // Logout stores "1" as the token, the same value an empty store reads as.
        assertEquals("1", PreferenceCache.getToken())

        // Built from the logout intent, the login screen shows the stored phone and password in
        // its fields.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals(phone, login.findViewById<EditText>(R.id.et_phone).text.toString())
        assertEquals("123456", login.findViewById<EditText>(R.id.et_pwd).text.toString())
    }
}
