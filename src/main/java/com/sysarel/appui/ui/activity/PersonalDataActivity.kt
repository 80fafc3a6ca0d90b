/*
 * Shows the signed-in user's profile and lets them edit it. Each onResume asks MineViewModel for
 * user info, and the userInfoData observer fills the rows and keeps nickname, sex, signature,
 * province and city for the click handlers. To change the avatar, the app requests permissions,
 * opens the Matisse picker, crops the image square with UCrop into cacheDir, and calls uploadPic.
 * The uploadResultData observer then sends the returned value as customerHead through
 * modifyUserInfo. Sex changes use the same modifyUserInfo call, and the modifyUserInfoResult
 * observer shows its message and reloads the user info.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.SexSelectDialog
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.sysarel.appui.utils.ImageLoaderUtil
import kotlinx.android.synthetic.main.activity_personal_data.*
import java.io.File
import java.util.HashMap

class PersonalDataActivity : BaseVMActivity<MineViewModel>() {

    private var rxPermissions: RxPermissions? = null

    /**
     * Local path of the last UCrop output; it is set in both the success and the error branch of
     * onActivityResult.
     */
    private var path: String? = ""

    /**
     * Stays empty until user info arrives; it is passed to ModifyNicknameActivity as the current
     * name.
     */
    private var nickName = ""

    /**
     * Stored only when the server signature is non-empty; it is passed to ModifyIntroActivity.
     */
    private var customerMsg = ""

    /**
     * Null until user info arrives; the address row reads it together with city.
     */
    private var province: String? = null

    private var city: String? = null

    /**
     * Defaults to 1, which the row shows as 男; it is replaced by customerSex on each load and
     * preselects the sex dialog.
     */
    internal var sex = 1


    override fun initData() {
        // Each optional field overwrites the row and cache only when non-null, so a missing field
        // keeps the previous value.
        viewModel.userInfoData.observe(this, Observer<UserBean> {
            it?.apply {
                //头像
                this.customerHead?.let { headUrl ->
                    ImageLoaderUtil.getInstance().loadUserHeadImage(this@PersonalDataActivity,
                        headUrl, iv_head)
                }
                //ID
                this.inviteCode?.let {
                    sb_account.setRightText(it)
                }
                //昵称
                this.customerName?.let {
                    sb_nickname.setRightText(it)
                    nickName = it
                }
                sex = this.customerSex
                //性别
                sb_sex.setRightText(if (customerSex == 1) "男" else "女")
                //个性签名
                if (isEmpty(this.customerMessage)) {
                    tv_intro.hint = "请设置个性签名"
                } else {
                    tv_intro.text = this.customerMessage
                    this@PersonalDataActivity.customerMsg = this.customerMessage ?: ""
                }
                province = this.provinceName
                city = this.cityName
                if (!isEmpty(this.provinceName) || !isEmpty(this.cityName) || !isEmpty(this.areaName)) {
                    tv_address.text = this.provinceName + " " + this.cityName + " " + this.areaName
                }
            }
        })
        // The value is cast to String and sent as the new customerHead; any other type makes the
        // cast throw.
        viewModel.uploadResultData?.observe(this, Observer<BaseBean<Any>> {
            it.data?.let {
                val map = HashMap<String, String>()
                map["token"] = PreferenceCache.getToken()
                map["customerHead"] = it as String
                viewModel.modifyUserInfo(map)
            }
        })
        // The user info is reloaded only when the server returns a message, so a result without
        // msg leaves the screen as it is.
        viewModel.modifyUserInfoResult.observe(this, Observer<BaseBean<Any>> {
            it?.let {
                it.msg?.let { msg ->
                    msg.toast()
                    viewModel.getUserInfo()
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        initMyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes changes saved in the nickname, intro or address screens
        // appear on return.
        viewModel.getUserInfo()
    }

    private fun initMyView() {
        iv_head.click {
            startRequestPhotoPermision()
        }
        sb_nickname.click {
            ModifyNicknameActivity.startIntent(this@PersonalDataActivity, nickName)
        }
        sb_sex.click {
            SexSelectDialog.Builder(this@PersonalDataActivity)
                .check(sex)
                .setListener(object : SexSelectDialog.OnListener {
                    // This sex parameter hides the field; the field is refreshed only by the
                    // getUserInfo that follows the modify result.
                    override fun onConfirm(dialog: Dialog, sex: Int) {
                        sb_sex.setRightText(if (sex == 1) "男" else "女")
                        val map = HashMap<String, String>()
                        map["token"] = PreferenceCache.getToken()
                        map["customerSex"] = sex.toString()
                        viewModel.modifyUserInfo(map)
                    }
                }).show()
        }
        sb_intro.click {
            ModifyIntroActivity.startIntent(this, customerMsg)
        }
        sb_birthday.click {

        }
        sb_auth.click {


        }
        sb_address.click {
            // The address screen opens only while province or city is empty; otherwise a toast
            // says the address is already set.
            if (!isEmpty(province) && !isEmpty(city)) {
                "已设置地址".toast()
            } else {
                IntentUtils.startActivity(SetAddressActivity::class.java)
            }
        }
        sb_wx.click {
            AddPayActivity.startIntent(this, 2)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branches are tested in order, so a request code equal to UCrop.REQUEST_CROP would be
        // taken by an earlier branch.
        if (requestCode == TYPE_SET_NICKNAME) {
            ToastUtils.showShort("修改昵称成功")
        } else if (requestCode == REQUEST_CHOOSE_LICENCE) {
            data ?: return
            val mSelected = Matisse.obtainResult(data)
            if (!ObjectUtils.isEmpty(mSelected)) {
                // The first picked image is cropped 1:1, capped at 500x500, into a file named with
                // the current millis, for example head_img_1700000000000.png, and the result
                // returns as UCrop.REQUEST_CROP.
                UCrop.of(mSelected[0],
                    Uri.fromFile(File(cacheDir, "head_img_" + System.currentTimeMillis() + ".png")))
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(500, 500)
                    .start(this@PersonalDataActivity)
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode != UCrop.RESULT_ERROR) {
            if (data != null) {
                path = UCrop.getOutput(data)?.path
                path?.let {
                    viewModel.uploadPic(it)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            if (data != null) {
                path = UCrop.getOutput(data)?.path
                UCrop.getError(data)?.message?.toast()
            }
        }
    }


    private fun startRequestPhotoPermision() {
        // Created once and then reused on later avatar taps.
        if (null == rxPermissions) {
            rxPermissions = RxPermissions(this)
        }

        // The emitted value is true only when all three permissions are granted; otherwise the
        // picker is not opened.
        rxPermissions?.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)?.subscribe {
            if (it) {
                showPhotoChoose()
            }
        }
    }


    private fun showPhotoChoose() {
        // Allows one JPEG or PNG, offers camera capture through the file provider, and returns the
        // choice under REQUEST_CHOOSE_LICENCE.
        Matisse.from(this@PersonalDataActivity)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120))
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider"))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)
    }


    /**
     * Request codes that tell onActivityResult branches apart; they must differ from each other
     * and from UCrop.REQUEST_CROP.
     */
    companion object {
        private var TYPE_SET_NICKNAME = 666
        private const val TYPE_SET_AUTH = 667
        private var REQUEST_CHOOSE_LICENCE = 70
    }

    override fun getLayoutResId(): Int = R.layout.activity_personal_data
}
