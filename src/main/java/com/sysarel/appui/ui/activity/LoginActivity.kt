/*
 * Handles sign-in to the app server and then to the NetEase IM service. A tap on tv_login checks
 * the phone, password and on-screen check code, then hands them to LoginPresenter. onLoginSuccess
 * caches the server's tokens and IDs, then uses the returned accId and neteaseToken to log in
 * through NimUIKit behind a cancelable progress dialog. When the IM login succeeds, the account
 * and notification settings are saved, MainActivity opens if type is 1, LOGIN_SUCCESS is posted on
 * EventBus and the screen closes. The check code is made locally by getCharAndNumr and kept in
 * vCode for comparison.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.app.AppCompatDialog
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nim.uikit.common.util.log.LogUtil
import com.netease.nim.zhenyu.DemoCache
import com.netease.nim.zhenyu.R
import com.netease.nim.zhenyu.config.preference.Preferences
import com.netease.nim.zhenyu.config.preference.UserPreferences
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.login.LoginBean
import com.sysarel.appui.mvp.login.LoginContract
import com.sysarel.appui.mvp.login.LoginPresenter
import com.sysarel.appui.mvp.login.SMSCodeContact
import com.sysarel.appui.mvp.login.SMSCodePresenter
import com.sysarel.appui.ui.fragment.HomeTabFragment
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import java.util.Random

class LoginActivity : BaseActivity(),SMSCodeContact.IView,LoginContract.IView{
    private val TAG = LoginActivity::class.java.simpleName
    private val SIGN_LOGIN_REQUEST_CODE = 0x308

    /**
     * Countdown for the code button: while ticking, tv_code can't be clicked and shows the seconds
     * left; when it finishes, the button is clickable again and shows its original label.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            tv_code.isClickable = false
            // Whole seconds left, rounded down, e.g. 59400 ms becomes "59s".
            tv_code.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            tv_code.isClickable = true
            tv_code.text = "获取验证码"
        }
    }

    /**
     * 1 表示登录成功后进入主界面
     */
    private var type =0

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    private var time: TimeCount? = null

    /**
     * Both presenters are created on first use and get this activity as their view.
     */
    private val presenter:LoginPresenter  by lazy { LoginPresenter(this) }
    private val smsPresenter:SMSCodePresenter  by lazy { SMSCodePresenter(this) }

    override fun initData() {
        // Defaults to 0 when the extra is absent, so only start(context, 1) leads to MainActivity
        // after login.
        type = intent.getIntExtra("type",0)
        // Sixty seconds in total, ticking once per second.
        time = TimeCount(60000, 1000)
        initMyView()
    }


    private fun initMyView() {
        //登录界面，将任务数量改为-1状态
        HomeTabFragment.myTaskCount = -1

        //忘记密码事件处理
        click(tv_forget){
            IntentUtils.startActivity(ForgetPwdActivity::class.java)
        }
        //注册事件处理
        click(tv_regist){
            IntentUtils.startActivity(RegistActivity::class.java)
        }
        // Checked shows the password as plain text; unchecked masks it again.
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {  // 设置为明文
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {  // 设置为密文
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // Each tap replaces vCode with a new code, so a code typed from an earlier display no
        // longer matches.
        tv_code.setOnClickListener {
            tv_code.text = getCharAndNumr()
        }
        //登录事件处理
        click(tv_login){
            var  phone = et_phone.text.toString()
            val  phone1 = et_phone.text.toString()
            val  pwd1 = et_pwd.text.toString()
            val  code = et_img_code.text.toString()
            // Saved before the checks below, so onLoginSuccess caches exactly what was typed.
            account = phone1
            pwd=pwd1
            if (TextUtils.isEmpty(phone)){
                ToastUtils.showShort("请输入账号")
                return@click
            }
            if (TextUtils.isEmpty(pwd)){
                ToastUtils.showShort("请输入密码")
                return@click
            }
            // The comparison ignores case; a mismatch stops the login before any request is made.
            if (!code.equals(vCode, true)){
                ToastUtils.showShort("验证码错误")
                return@click
            }
            // Reached only when the account and password are non-empty and the code matches.
            presenter.login(phone,pwd,"")
        }

        //初始化验证码
        tv_code.text =getCharAndNumr()
        //初始化账号和密码
        val phone = PreferenceCache.getPhone()
        // Pre-fills the fields with the phone and password cached by the last successful login.
        if (phone != null) {
            et_phone.setText(phone)
        }

        val password = PreferenceCache.getPwd()
        if (password != null) {
           et_pwd.setText(password)
        }
    }

    //----------短信验证接口回调------------
    override fun onMsmCodeSeccess() {

    }

    override fun onFailure() {

    }

    //------登录绑定数据-----
    companion object{
        /**
         * Event value posted on the default EventBus once the IM login succeeds.
         */
        val LOGIN_SUCCESS="login_seccess"
        fun start(context: Context) {
            this.start(context,false)
        }

        fun start(context: Context, kickOut: Boolean) {
            val extras = Intent(context, LoginActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses a running LoginActivity and removes the activities
            // above it, rather than stacking a new copy.
            extras.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(extras)
        }

        fun start(context: Context, type: Int) {
            val extras = Intent(context, LoginActivity::class.java)
            extras.putExtra("type",type)
            context.startActivity(extras)
        }
    }

    private var account:String=""
    private var pwd:String=""

    /**
     * Handle to the IM login in progress; it is null when no login is running, so the cancel
     * listener can tell whether there is anything to abort.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    /**
     * The app server's result is cached first, so the token and IDs stay stored even if the IM
     * login that follows fails.
     */
    override fun onLoginSuccess(token: LoginBean) {
        //存入本地缓存
        PreferenceCache.putToken(token.token)
        PreferenceCache.putPhone(account)
        PreferenceCache.putCustomerID(token.customerId)
        PreferenceCache.putAccId(token.accId)
        PreferenceCache.putVodAccId(token.vodAccId)
        PreferenceCache.putPwd(pwd)
        PreferenceCache.putImToken(token.neteaseToken)

        // Backing out of the dialog aborts the IM login and clears the state; a touch outside the
        // dialog does not cancel it.
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, DialogInterface.OnCancelListener {
            if (loginRequest != null) {
                loginRequest?.abort()
                onLoginDone()
            }
        }).setCanceledOnTouchOutside(false)
        // 使用服务端返回的云信帐号和token登录
        val loginInfo = LoginInfo(token.accId, token.neteaseToken)
        loginRequest = NimUIKit.login(loginInfo, object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                LogUtil.i(TAG, "login success")

                onLoginDone()

                DemoCache.setAccount(token.accId)
                saveLoginInfo(token.accId, token.neteaseToken)
                initNotificationConfig()

                // When type is not 1, finishing the activity returns the user to the screen that
                // opened the login.
                if (type==1) {
                    IntentUtils.startActivity(MainActivity::class.java)
                }

                //登录成功后发送消息
                EventBus.getDefault().post(LOGIN_SUCCESS)
                finish()
            }

            override fun onFailed(code: Int) {
                onLoginDone()
                // Codes 302 and 404 get the generic failure message; any other code is shown as a
                // number.
                if (code == 302 || code == 404) {
                    toast(R.string.login_failed)
                } else {
                    toast("登录聊天系统失败，报错：" + code)
                }
            }

            override fun onException(exception: Throwable) {
                toast(R.string.login_exception)
                onLoginDone()
            }
        })

    }
    /**
     * Every outcome of the IM login ends here, so the dialog is always dismissed and a later
     * cancel finds no request to abort.
     */
    private fun onLoginDone() {
        loginRequest = null
        DialogMaker.dismissProgressDialog()
    }

    private fun saveLoginInfo(account: String, token: String) {
        Preferences.saveUserAccount(account)
        Preferences.saveUserToken(token)
    }

    private fun initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle())

        // 加载状态栏配置
        var statusConfig = UserPreferences.getStatusConfig()
        // With no saved status bar config, the config from DemoCache is used and stored, so later
        // logins read it from UserPreferences.
        if (statusConfig == null) {
            statusConfig = DemoCache.getNotificationConfig()
            UserPreferences.setStatusConfig(statusConfig)
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusConfig)
    }
    //----------Dialog ------------------
    private val loadingdialog: AppCompatDialog by lazy {
        // Built once on first use; showLoading and hideLoading reuse the same dialog.
        LatteLoader.getLoading(this)
    }
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)

    }

    //---------验证码数据--------------
    private  val codeNum = 4
    private  var vCode:String?=null
    /**
     * Each pass adds one random digit from 0 to 9, so with codeNum at 4 the result looks like
     * "0371".
     */
    fun getCharAndNumr(): String {
        val random = Random()
        var  resoult=""
        //codeType  char混合 num数字 对应的位数是 CodeNum
        for (i in 0 until codeNum) {
            if ("char".equals("num",true)) { // 字符
                val temp = if (random.nextInt(2) % 2 == 0) 65 else 97 // 取得大写字母还是小写字母
                resoult += (temp + random.nextInt(26)).toChar()
            } else if ("num".equals("num",true)) { // 数字
                resoult+=random.nextInt(10).toString()
            }
        }
        // Kept for the case-insensitive check when the user taps tv_login.
        vCode =resoult
        return resoult
    }

    override fun onDestroy() {
        super.onDestroy()
        // Puts the button's label and clickable state back, then stops any pending ticks before
        // the timer is dropped.
        time?.onFinish()
        time?.cancel()
        time=null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data for this request code closes the screen; MainActivity opens
        // only if the result has the loginsuccess extra and type is 1.
        if (requestCode == SIGN_LOGIN_REQUEST_CODE && data != null) {
            if (data.hasExtra("loginsuccess")) {
                if (type==1) {
                    IntentUtils.startActivity(MainActivity::class.java)
                }
            }
            finish()
        }
    }

}
