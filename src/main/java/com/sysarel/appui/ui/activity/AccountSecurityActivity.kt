/*
 * Shows the account's ID, phone number and verification state, and sends taps on its rows to the
 * verification, password-reset and payment screens. Cached values from PreferenceCache fill the ID
 * and phone rows first. Each onResume asks MineViewModel for the user info. The observer
 * registered in initData writes that response back to the cache, updates the verification row and
 * keeps province and city. The verification row reads those two fields, so until a response
 * arrives it always prompts the user to set a city.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.SettingBar
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.sysarel.yxz.model.verified.VerifiedActivity
import com.sysarel.yxz.model.verified.VerifiedSuccessActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_account_security.*

/**
 * 账户安全
 */
class AccountSecurityActivity : BaseVMActivity<MineViewModel>() {

    // Set only by the user-info observer; it stays null until the first response, and while null
    // it makes the verification tap show the city prompt.
    private var city: String? = null

    private var province: String? = null

    override fun getLayoutResId(): Int = R.layout.activity_account_security

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        initMyView()

        // Shows the cached values at once, before the fresh user info arrives.
        sb_id.setRightText(PreferenceCache.getAccId())
        sb_phone.setRightText(PreferenceCache.getPhone())
        viewModel.userInfoData.observe(this, Observer<UserBean> { bean ->
            bean?.let {
                PreferenceCache.putCustomerID(bean.customerId)
                PreferenceCache.putAccount(bean.customerName)
                PreferenceCache.putPhone(bean.customerPhone)
                PreferenceCache.putUserName(bean.customerName)
                PreferenceCache.putShareCode(bean.inviteCode)
                PreferenceCache.putAvatarUrl(bean.customerHead)
                PreferenceCache.putTrueName(bean.trueName)
                // Only a flagAuth of exactly 1 counts as verified; the row text just below is then
                // read back from the cache value written here.
                PreferenceCache.putAuthFlag(bean.flagAuth == 1)
                if (PreferenceCache.getAuthFlag()) {
                    sb_auth.setRightText("已认证")
                } else {
                    sb_auth.setRightText("未认证")
                }

                province = bean.provinceName
                city = bean.cityName
            }
        })
    }


    override fun onResume() {
        super.onResume()

        // Runs each time the screen comes back to the front, so a city set in SetAddressActivity
        // or a finished verification shows up without reopening this screen.
        viewModel.getUserInfo()
    }

    private fun initMyView() {
        titlebar.setListener(CommonTitleBar.OnTitleBarListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        })

        sb_auth.click {
            // Both province and city must be non-empty; if either is missing, the user is asked to
            // go to the address screen first.
            if (province.isNullOrEmpty() || city.isNullOrEmpty()) {
                MessageDialog.Builder(this@AccountSecurityActivity)
                        .setTitle("温馨提示")
                        .setMessage("请您先设置所在城市")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: Dialog?) {
                                IntentUtils.startActivity(SetAddressActivity::class.java)
                            }

                            override fun onCancel(dialog: Dialog?) {
                            }

                        })
                        .show()
            } else {
                //认证
                if (PreferenceCache.getAuthFlag()) {
                    IntentUtils.startActivity(VerifiedSuccessActivity::class.java)
                } else {
                    IntentUtils.startActivity(VerifiedActivity::class.java)
                }
            }
        }

        //重置登录密码
        sb_login_pwd.click {
            // The second argument picks which password is reset: 0 here under the login-password
            // comment, 1 below under the security-password comment.
            ResetPwdActivity.startIntent(this, 0)
        }

        //重置安全密码
        sb_safe_pwd.click {
            ResetPwdActivity.startIntent(this, 1)
        }

        //支付方式
        sb_pay.click {
            IntentUtils.startActivity(PayWayActivity::class.java)
        }
    }

}
