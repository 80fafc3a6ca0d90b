/*
 * A screen for changing either the login password (type 0) or a six-digit security password (type
 * 1), picked by the "type" extra that startIntent passes in. initData reads the type, adjusts
 * labels and input limits, creates the countdown and wires the views. Tapping the code button
 * opens a captcha dialog. A captcha success starts the countdown and asks SMSCodePresenter for an
 * SMS code, using the captcha token. Submitting checks the fields in order and hands them to
 * ResetPwdPresenter, and either success callback closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.dingxiang.mobile.captcha.DXCaptchaEvent
import com.dingxiang.mobile.captcha.DXCaptchaListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.login.SMSCodeContact
import com.sysarel.appui.mvp.login.SMSCodePresenter
import com.sysarel.appui.mvp.mine.ResetPwdContract
import com.sysarel.appui.mvp.mine.ResetPwdPresenter
import com.sysarel.appui.safe.CaptchaDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_reset_pwd.*

class ResetPwdActivity : BaseActivity(), ResetPwdContract.IView,SMSCodeContact.IView {

    // Set from the intent in initData. 0 shows the login-password form and requires the old
    // password; 1 hides the old password and limits input to six digits.
    private  var type=0;
    companion object{
        /**
         * The type goes under the "type" key that initData reads back, and a missing extra reads
         * as 0.
         */
        fun startIntent(context:Context,type:Int){
            val intent =Intent(context,ResetPwdActivity::class.java)
            intent.putExtra("type",type)
            IntentUtils.startActivity(intent)
        }
    }

    private val presenter: ResetPwdPresenter by lazy {  ResetPwdPresenter(this) }
    private val codePresenter: SMSCodePresenter by lazy {  SMSCodePresenter(this) }
    // Null before initData and after onDestroy, which is why it is only reached through safe
    // calls.
    private var time: TimeCount? = null
    // Created on the first showLoading or hideLoading call.
    private val loadingdialog:AppCompatDialog by lazy { LatteLoader.getLoading(this) }

    override fun onFailure() {

    }

    override fun getLayoutResId(): Int = R.layout.activity_reset_pwd

    override fun initData() {
        type=intent.getIntExtra("type",0)
        if(type==1){
            titlebar.centerTextView.text="修改安全密码"
            et_new_pwd_name.text="请输入新安全密码"
            et_pwd.hint="请输入6位数字"
            et_pwd.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, so a numeric keyboard is shown.
            et_pwd.inputType=2
            tv_pwd_name1.text="请再次输入安全密码"
            et_pwd1.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6)))
            et_pwd1.inputType=2
            // The old password is hidden here because the submit check only demands it when type
            // is 0.
            et_old_pwd.visibility= View.GONE
            et_old_pwd_name.visibility= View.GONE
        }else{
            titlebar.centerTextView.text="修改登录密码"
        }
        // 60000 ms in total with 1000 ms ticks. For example, 45300 ms remaining shows as "45s".
        time = TimeCount(60000, 1000)
        initMyView()
    }


    override fun onLoginPwdSuccess() {
        finish()
    }

    override fun onSafePwdSuccess() {
        finish()
    }

    override fun onMsmCodeSeccess() {
    }

    private fun initMyView() {
        // Only action 2 is handled, and it acts as back; other actions are ignored.
        titlebar.setListener { view, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        // The same cached phone, or "" when it is null, is later sent with the SMS code request.
        val phone = PreferenceCache.getPhone()
        if (phone != null) {
            tv_phone.text=phone
        }


        click(tv_code){
            showDialog()
        }

        click(tv_login){
            var oldpwd = et_old_pwd.getText().toString()
            var newpwd = et_pwd.getText().toString()
            var pwd2: String = et_pwd1.getText().toString()
            var code = et_code.getText().toString()

            // The checks run in order, and the first failure shows a toast and stops. The new and
            // confirmation passwords must match exactly, and the SMS code is checked last.
            if (TextUtils.isEmpty(oldpwd) && type==0) {
                ToastUtils.showShort("请输入旧登录密码")
                return@click
            }
            if (TextUtils.isEmpty(newpwd)) {
                ToastUtils.showShort("请输入新密码")
                return@click
            }
            if (TextUtils.isEmpty(pwd2)) {
                ToastUtils.showShort("请输入确认密码")
                return@click
            }
            if (!newpwd.equals(pwd2)) {
                ToastUtils.showShort("确认密码错误")
                return@click
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入短信验证码")
                return@click
            }
            // Type 0 sends the old password, the new password and the code; any other type sends
            // only the new password and the code.
            if(type==0){
                presenter.resetLoginPwd(oldpwd,newpwd,code)
            }else{
                presenter.resetSafePwd(newpwd,code)
            }


        }

    }

    private fun showDialog() {
        // A new dialog is built on every tap of the code button.
        val captDialog = CaptchaDialog(this)
        captDialog.setListener(object : DXCaptchaListener {
            override fun handleEvent(view: WebView?, dxCaptchaEvent: DXCaptchaEvent?, param: Map<String?, String?>?) {
                Log.e("CaptchaDialog", "dxCaptchaEvent:$dxCaptchaEvent")
                if (dxCaptchaEvent != null) {
                    when(dxCaptchaEvent){
                        DXCaptchaEvent.DXCAPTCHA_SUCCESS->{
                            if (param != null) {
                                // A missing token becomes "". A null param map skips the whole
                                // branch, so the dialog stays open and no code is requested.
                                var token=param.get("token")?:""
                                toast("验证成功")
                                captDialog.dismiss()
                                // The countdown starts before the request is made, so the button
                                // stays locked even if sending fails, since onMsmCodeSeccess does
                                // nothing.
                                time?.start()

                                if(type==0){
                                    // Scene value 3 is sent for the login-password mode and 4
                                    // otherwise.
                                    codePresenter.getSmsCode(PreferenceCache.getPhone()?:"", 3, token)
                                }else{
                                    codePresenter.getSmsCode(PreferenceCache.getPhone()?:"", 4, token)
                                }

                            }
                        }
                        DXCaptchaEvent.DXCAPTCHA_FAIL->{
                            // Failure only shows a toast and leaves the dialog open so the user
                            // can retry.
                            toast("验证失败")

                        }
                        else->{
                        }

                    }




                }
            }

        })
        captDialog.init(80)
        if (!captDialog.isShowing) captDialog.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (time != null) {
            // cancel does not call onFinish, so the button is reset by hand first. The field is
            // then nulled so later safe calls do nothing.
            time!!.onFinish()
            time!!.cancel()
            time=null
        }
    }


    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    // An inner class so it can reach the activity's views. Ticks disable the code button and show
    // the seconds left, and finishing enables it again.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tv_code.isClickable = true
            tv_code.text = "获取验证码"
            tv_code.setTextColor(ContextCompat.getColor(this@ResetPwdActivity,R.color.text_blue))

        }

        override fun onTick(millisUntilFinished: Long) {
            tv_code.isClickable = false
            tv_code.text = (millisUntilFinished / 1000).toString() + "s"
            tv_code.setTextColor(getResources().getColor(R.color.text_blue))
        }
    }
}
