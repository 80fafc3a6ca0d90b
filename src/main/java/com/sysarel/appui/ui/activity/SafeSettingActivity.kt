/*
 * Settings screen that shows the signed-in user's profile, lets them replace their avatar, and
 * opens screens for passwords, payment accounts, help, about and the agreements. Each resume
 * fetches user info through MineViewModel, and the userInfoData observer caches the fields in
 * PreferenceCache and fills the header views. Changing the avatar runs as a chain: permission
 * request, Matisse picker, upload of the first chosen path, modifyUserInfo with the upload result,
 * then a fresh getUserInfo that redraws the header.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.SettingBar
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.LoginOutUtil
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

class SafeSettingActivity : BaseVMActivity<MineViewModel>() {

    /**
     * Created on the first avatar tap and reused by later taps.
     */
    private var rxPermissions: RxPermissions? = null

    override fun initData() {
        initMyView()

        viewModel.userInfoData.observe(this,
            Observer<UserBean> { t ->
                if (t != null) {
                    // The phone bar reads PreferenceCache only once in initMyView, so it shows the
                    // value cached before this fetch and is not updated by this observer.
                    PreferenceCache.putCustomerID(t.customerId)
                    PreferenceCache.putAccount(t.customerName)
                    PreferenceCache.putPhone(t.customerPhone)
                    PreferenceCache.putUserName(t.customerName)
                    PreferenceCache.putShareCode(t.inviteCode)
                    PreferenceCache.putAvatarUrl(t.customerHead)
                    PreferenceCache.putTrueName(t.trueName)

                    findViewById<TextView>(R.id.tv_name).text = t.customerName
                    findViewById<TextView>(R.id.tv_share).text = "邀请码：" + t.inviteCode
                    // A null customerHead is passed as an empty string.
                    ImageLoaderUtil.getInstance().loadUserHeadImage(this, t.customerHead?: "",
                        findViewById<ImageView>(R.id.iv_head))
                }
            })

        viewModel.uploadResultData.observe(this, Observer<BaseBean<Any>> {
            // Null data skips the update; otherwise the cast assumes data is a String, which is
            // sent as the new customerHead together with the cached token.
            it.data?.let { head -> viewModel.modifyUserInfo(hashMapOf("token" to PreferenceCache.getToken(), "customerHead" to head as String)) }
        })

        // Refetching makes the userInfoData observer redraw the name and avatar after the change.
        viewModel.modifyUserInfoResult.observe(this, Observer<BaseBean<Any>> { t ->
            viewModel.getUserInfo()
        })
        
    }

    override fun onResume() {
        super.onResume()
        // Runs whenever the screen returns to the foreground, including after the picker closes.
        viewModel.getUserInfo()
    }

    private fun initMyView() {
        findViewById<TextView>(R.id.tv_version).setText("版本号：V2.9")
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            // 2: left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }
        findViewById<SettingBar>(R.id.sb_phone).setRightText(PreferenceCache.getPhone())

        findViewById<SettingBar>(R.id.sb_login_pwd).click({

            // 0 is passed for the login-password bar and 1 for the safety-password bar.
            ResetPwdActivity.startIntent(this@SafeSettingActivity, 0)
        })
        findViewById<SettingBar>(R.id.sb_safe_pwd).click({

            ResetPwdActivity.startIntent(this@SafeSettingActivity, 1)
        })
        // 帮助中心
        findViewById<SettingBar>(R.id.sb_helper).click { FeedbackStarter() }
        findViewById<LinearLayout>(R.id.ll_head).click {
            startRequestPhotoPermision()
        }
        findViewById<SettingBar>(R.id.sb_about).click {
            TextWebActivity.intent(this, "欢迎来光临示例应用", "关于我们")
        }

        findViewById<SettingBar>(R.id.sb_wx).click {
            // 2 is passed for the sb_wx bar and 1 for the sb_zfb bar.
            AddPayActivity.startIntent(this, 2)
        }

        findViewById<SettingBar>(R.id.sb_zfb).click {
            AddPayActivity.startIntent(this, 1)
        }

        findViewById<TextView>(R.id.tv_logout).click {
            // Session data is cleared before this screen closes.
            LoginOutUtil.Out()
            finish()
        }

        findViewById<TextView>(R.id.tv_fuwu).click {

            TextActivity.start(this, serviceAgreement, "示例应用服务协议");
        }
        findViewById<TextView>(R.id.tv_yinsi).click {

            TextActivity.start(this, privacyPolicy, "隐私权政策");
        }
    }

    private val serviceAgreement = "";
    private val privacyPolicy = "";

    /**
     * The same code is given to forResult and checked in onActivityResult.
     */
    private val REQUEST_CHOOSE_LICENCE = 0
    private var path: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so only a null Intent stops the upload.
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            if (data == null) return
            val result =
                Matisse.obtainPathResult(data)

            // Only the first path is used, matching maxSelectable(1).
            if (!ObjectUtils.isEmpty(result)) {
                path = result[0]
                path?.let { viewModel.uploadPic(it) }
            }


        }
    }


    private fun startRequestPhotoPermision() {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // RxPermissions emits one boolean that is true only if all three permissions are granted;
        // a denial does nothing.
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            ?.subscribe {

                if (it) {
                    showPhotoChoose()
                }
            }

    }

    private fun showPhotoChoose() {
        // Filter.K is 1024, so the filter passes 320, 320 and 5 * 1024 * 1024 bytes. Camera
        // capture uses the given FileProvider authority, which has to match a provider declared in
        // the manifest.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.dp_120))
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.netease.nim.zhenyu.fileProvider"
                )
            ).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(
                Glide4Engine()
            )
            .originalEnable(true)
            .maxOriginalSize(10)
            .showSingleMediaType(true)
            .theme(
                R.style.Matisse_Dracula
            )
            .forResult(REQUEST_CHOOSE_LICENCE)
    }

    /**
     * Supplies the layout for the base activity.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
