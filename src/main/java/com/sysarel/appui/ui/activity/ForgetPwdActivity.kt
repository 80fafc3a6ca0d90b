/*
 * Password-reset screen. Tapping the code button needs a phone number and opens a captcha dialog.
 * When the captcha succeeds, a 60-second countdown starts and codePresenter is asked for an SMS
 * code using the captcha token. Tapping submit checks the fields and calls presenter.forget, and
 * onForgetData closes the screen when the result code is 0. Both presenters' loading callbacks
 * show and hide the same loadingDialog, which must be created in initView before any request
 * starts.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.dingxiang.mobile.captcha.DXCaptchaEvent
import com.dingxiang.mobile.captcha.DXCaptchaListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.login.SMSCodeContact
import com.sysarel.appui.mvp.login.SMSCodePresenter
import com.sysarel.appui.mvpview.ForgetView
import com.sysarel.appui.presenter.ForgetPresenter
import com.sysarel.appui.safe.CaptchaDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.ToastUtils
import com.sysarel.mvplib.activity.MvpActivity
import kotlinx.android.synthetic.main.activity_forget.*

/**
 * 忘记密码
 */
class ForgetPwdActivity : MvpActivity<ForgetView, ForgetPresenter>(), ForgetView, SMSCodeContact.IView {

    // Set in initView and cleared in onDestroy, and every use goes through ?., so a late captcha
    // callback after destroy starts no timer.
    private var time: TimeCount? = null
    private lateinit var loadingDialog: AppCompatDialog
    // Lazy, so the SMS presenter is built only when the first captcha succeeds.
    private val codePresenter: SMSCodePresenter by lazy { SMSCodePresenter(this) }

    override fun createPresenter(): ForgetPresenter {
        return ForgetPresenter()
    }

    override fun initLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_forget
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        loadingDialog = LatteLoader.getLoading(this)
        // Runs 60000 ms in total and ticks every 1000 ms; onTick shows the remaining time in whole
        // seconds.
        time = TimeCount(60000, 1000)

        // action 2: left button of the title bar
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        titlebar.centerTextView.setTextColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.text_home))
        initMyView()
    }

    private fun initMyView() {
        // Only checks that the phone field is not empty; its format is not checked before the
        // captcha opens.
        click(tv_code) {
            //获取验证码
            val account = et_phone.text.toString()
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort("请输入手机号码")
                return@click
            }
            showDialog(account)
        }

        checkboxPwd.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        checkboxPwd1.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                et_pwd1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_pwd1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // The checks run in order and the first empty field stops the submit with its own toast;
        // the two passwords are compared only after all four fields are filled.
        click(tv_login) {
            //提交
            val account = et_phone.text.toString()
            val pwd = et_pwd.text.toString()
            val pwd1 = et_pwd1.text.toString()
            val code = et_code.text.toString()
            if (TextUtils.isEmpty(account)) {
                ToastUtils.showShort("请输入手机号码")
                return@click

            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入短信验证码")
                return@click

            }
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请输入新密码")
                return@click

            }
            if (TextUtils.isEmpty(pwd1)) {
                ToastUtils.showShort("请输入确认密码")
                return@click

            }
            // An exact string comparison with no trimming, so "abc " and "abc" count as a
            // mismatch.
            if (pwd != pwd1) {
                ToastUtils.showShort("两次输入的密码不一致")
                return@click

            }
            // pwd1 is only used for the match check and is not sent.
            presenter.forget(account, pwd, code)
        }
    }

    fun showDialog(phone: String) {
        val captDialog = CaptchaDialog(this)
        captDialog.setListener(object : DXCaptchaListener {

            override fun handleEvent(p0: WebView?, dxCaptchaEvent: DXCaptchaEvent?, args: Map<String, String>?) {
                Log.e("CaptchaDialog", "dxCaptchaEvent:" + dxCaptchaEvent)
                when (dxCaptchaEvent) {
                    DXCaptchaEvent.DXCAPTCHA_SUCCESS -> {
                        // If args is null, a success event does nothing: the dialog stays open and
                        // no code is requested.
                        args?.let {
                            var token = it["token"]
                            // A success with no "token" entry still requests the code, passing an
                            // empty token.
                            if (token == null) {
                                token = ""
                            }
                            toast("验证成功")
                            captDialog.dismiss()
                            // The countdown starts before the SMS request returns, so the button
                            // stays locked even if sending fails.
                            time?.start()
                            codePresenter.getSmsCode(phone, 2, token)
                        }

                    }
                    DXCaptchaEvent.DXCAPTCHA_FAIL -> {
                        toast("验证失败")
                    }
                    else -> {
                    }
                }
            }

        })
        captDialog.init(80)
        // Shows the dialog only if it is not already showing.
        if (!captDialog.isShowing) {
            captDialog.show()
        }


    }

    override fun onForgetData(result: BaseBean<*>) {
        // The server message is shown whether or not the reset worked, and only code 0 closes the
        // screen.
        result.msg?.let { toast(it) }
        if (result.code == 0) {
            finish()
        }
    }

    override fun onMsmCodeSeccess() {

    }

    override fun onFailure() {

    }

    // Inner, so the ticks can update this activity's tv_code directly.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            tv_code.isClickable = true
            tv_code.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isClickable = false
            // Integer division truncates, so 59500 ms left shows "59s".
            tv_code.text = (millisUntilFinished / 1000).toString() + "s"

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // onFinish is called by hand to restore the button text, then cancel stops any further
        // ticks.
        time?.onFinish()
        time?.cancel()
        time = null
    }


    // The tagged and untagged loading callbacks share one dialog, so either presenter can show it
    // or hide it.
    override fun showLoading(tag: String?) {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading(tag: String?) {
        LatteLoader.dismissLoading(loadingDialog)
    }

    override fun onErrorMsg(tag: String?, msg: String?) {
        ToastUtils.showShort(msg)
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
    }

}
