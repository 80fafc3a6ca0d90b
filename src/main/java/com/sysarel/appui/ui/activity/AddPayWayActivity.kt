/*
 * Lets the user view or add one payee account of three kinds, chosen by the "type" extra: 0 is a
 * bank card, and 1 and 2 are accounts that also need an uploaded QR code image. initView reads the
 * extras, fills and locks the fields when an existing bean is passed, and shows only the matching
 * layout section; initData wires the clicks and observes the view model. Picking an image runs
 * from a permission request through the Matisse picker and onActivityResult to uploadPic, and the
 * uploaded URL returns through uploadResultData into imageUrl. Submitting checks the fields, asks
 * for a pay password in PayFragment, and only then sends the map with pushPayWay; a response with
 * code 0 closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.loadPNGNoScale
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.PayWayBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_pay_way_add.*

class AddPayWayActivity : BaseVMActivity<MineViewModel>() {

    // Existing payee passed in by startIntent. When it is present the form becomes read-only, and
    // its payeeId is added to any submitted map.
    private var bean: PayWayBean? = null
    // Set from the bean at start and replaced by each upload result. The QR checks in addZfb and
    // addWx require it to be non-empty.
    private var imageUrl: String? = null//收款码url
    // Created on the first image tap and reused after that.
    private var rxPermissions: RxPermissions? = null
    // Selects the form. Values other than 0, 1 and 2 match no branch in showView, notifyData or
    // the submit button.
    private var type = 0
    // Request code that ties the Matisse picker result back to onActivityResult.
    private val REQUEST_CHOOSE_LICENCE: Int = 777
    // Local path of the last picked image, kept after it is handed to uploadPic.
    private var path: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        // Defaults to 0, so a launch without the extra shows the bank card form.
        type = intent.getIntExtra("type", 0)
        // The nullable cast accepts a missing extra as null, which means a new account is being
        // added.
        bean = intent.getSerializableExtra("bean") as PayWayBean?
        bean?.let {
            // For type 0, payeeUrl holds the bank address rather than an image, but only the QR
            // submissions read imageUrl.
            if (null != it.payeeUrl) {
                imageUrl = it.payeeUrl!!
            }
        }
        titlebar.setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    onBackPressed()
                }
            }
        }
        // Fills the fields first, then reveals only the section that matches type.
        notifyData()
        showView()
    }

    override fun initData() {
        // Both images start the same pick flow. Which view shows the result is decided by type in
        // the uploadResultData observer.
        iv_code_zfb.click {
            startRequestPhotoPermision()
        }
        iv_code_wx.click {
            startRequestPhotoPermision()
        }
        // Each add method validates first and opens the password dialog instead of submitting
        // directly.
        tv_btn.click {
            when (type) {
                0 -> {
                    addHankCard()
                }
                1 -> {
                    addZfb()
                }
                2 -> {
                    addWx()
                }
            }
        }
        // The upload response carries the image URL in data, which is cast to String and stored
        // before any view is refreshed.
        viewModel.uploadResultData.observe(this, Observer {

            it?.let { baseBean ->
                baseBean.data?.let { result ->
                    imageUrl = result as String
                    // Only the image for the current type is redrawn, but imageUrl is stored
                    // either way.
                    if (type == 2) {
                        iv_code_wx.loadPNGNoScale(imageUrl)
                    }
                    if (type == 1) {
                        iv_code_zfb.loadPNGNoScale(imageUrl)
                    }

                }
            }
        })
        // Only code 0 counts as success: the message is shown and the activity finishes. Any other
        // response leaves the form open with no feedback from this observer.
        viewModel.pushPayWayData.observe(this, Observer {
            if (it != null && it.code == 0) {
                toast(it.msg)
                finish()
            }
        })
    }

    // Does nothing without a bean. With one, it fills the section for type, sets the title, makes
    // the fields non-editable through TYPE_NULL and hides ll_below, so the record can be viewed
    // but not edited.
    private fun notifyData() {
        when (type) {
            0 -> {
                bean?.let {
                    et_bank_user.setText(it.payeeName)
                    et_bank_num.setText(it.payeeAccount)
                    et_bank_name.setText(it.bankName)
                    et_bank_address.setText(it.payeeUrl)
                    titlebar.centerTextView.setText("银行卡账户")
                    et_bank_user.inputType = InputType.TYPE_NULL
                    et_bank_name.inputType = InputType.TYPE_NULL
                    et_bank_address.inputType = InputType.TYPE_NULL
                    et_bank_num.inputType = InputType.TYPE_NULL
                    // Adds a copy icon at the right end of the card number field.
                    et_bank_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.mining_copy, 0)
                    // Here it is the bean, so a tap copies the stored payeeAccount rather than the
                    // field text.
                    et_bank_num.click {
                        copyText(it.payeeAccount)
                    }
                    ll_below.visibility = View.GONE
                }
            }
            1 -> {
                bean?.let {
                    et_zfb_user.setText(it.payeeName)
                    et_zfb.setText(it.payeeAccount)
                    ImageLoaderUtil.getInstance().loadImagePayCode(this, it.payeeUrl, iv_code_zfb)
                    titlebar.centerTextView.setText("支付宝账户")
                    et_zfb_user.inputType = InputType.TYPE_NULL
                    et_zfb.inputType = InputType.TYPE_NULL
                    // Disabling the image stops a new QR code from being picked for an existing
                    // record.
                    iv_code_zfb.isEnabled = false
                    ll_below.visibility = View.GONE
                }
            }
            2 -> {
                bean?.let {
                    et_wx_user.setText(it.payeeName)
                    et_wx.setText(it.payeeAccount)
                    ImageLoaderUtil.getInstance().loadImagePayCode(this, it.payeeUrl, iv_code_wx)
                    titlebar.centerTextView.setText("微信账户")
                    et_wx_user.inputType = InputType.TYPE_NULL
                    et_wx.inputType = InputType.TYPE_NULL
                    iv_code_wx.isEnabled = false
                    ll_below.visibility = View.GONE
                }
            }
        }

    }

    private fun showView() {
        when (type) {
            0 -> {
                ll_zfb.visibility = View.GONE
                ll_wx.visibility = View.GONE
                ll_bank.visibility = View.VISIBLE
            }
            1 -> {
                ll_wx.visibility = View.GONE
                ll_bank.visibility = View.GONE
                ll_zfb.visibility = View.VISIBLE


            }
            2 -> {
                ll_zfb.visibility = View.GONE
                ll_bank.visibility = View.GONE
                ll_wx.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_way_add
    }

    // Checks the four fields in order and stops at the first empty one, so each tap shows at most
    // one toast. The values are captured here, so edits made while the dialog is open are not
    // sent.
    private fun addHankCard() {
        val trim_user = et_bank_user.text.toString()
        val trim_cardNum = et_bank_num.text.toString()
        val trim_bankName = et_bank_name.text.toString()
        val trim_bankAddr = et_bank_address.text.toString()
        if (TextUtils.isEmpty(trim_user)) {
            toast("请输入持卡人姓名")
            return
        }
        if (TextUtils.isEmpty(trim_cardNum)) {
            toast("请输入银行卡号")
            return
        }
        if (TextUtils.isEmpty(trim_bankName)) {
            toast("请输入开户银行")
            return
        }
        if (TextUtils.isEmpty(trim_bankAddr)) {
            toast("请输入开户地址")
            return
        }
        val bundle = Bundle()
        val payFragment = PayFragment()
        payFragment.arguments = bundle
        // Runs when password entry finishes. The dialog is dismissed, then the request map is
        // built from the captured values.
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(result: String?) {
                payFragment.dismiss()
                val map = HashMap<String, String>()
                map["token"] = PreferenceCache.getToken()
                // Bank cards are sent as payeeType "3", while the QR forms send "1" and "2", so
                // the server value does not match this screen's type 0.
                map["payeeType"] = "3"
                map["payeeName"] = trim_user
                map["payeeAccount"] = trim_cardNum
                // The bank address travels under the payeeUrl key.
                map["payeeUrl"] = trim_bankAddr
                map["bankName"] = trim_bankName
                // result!! throws if the password view reports null.
                map["payPass"] = result!!
                // payeeId is sent only when an existing bean has an id; new accounts leave the key
                // out.
                bean?.let {
                    it.payeeId?.let {
                        map["payeeId"] = it
                    }
                }
                viewModel.pushPayWay(map)
            }
        })
        payFragment.show(supportFragmentManager, "Pay")
    }

    private fun addZfb() {
        val trim_name = et_zfb_user.text.toString()
        val trim_accoun = et_zfb.text.toString()

        if (TextUtils.isEmpty(trim_name)) {
            toast("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(trim_accoun)) {
            toast("请输入支付宝账号")
            return
        }
        // Both null and empty fail, so the QR image must come either from an upload or from the
        // bean.
        if (TextUtils.isEmpty(imageUrl)) {
            toast("请上传二维码")
            return
        }
        val bundle = Bundle()
        val payFragment = PayFragment()
        payFragment.arguments = bundle
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(result: String?) {
                payFragment.dismiss()
                val map = HashMap<String, String>()
                map["token"] = PreferenceCache.getToken()
                map["payeeType"] = "1"
                map["payeeName"] = trim_name
                map["payeeAccount"] = trim_accoun
                // imageUrl is read when the password is entered, so an upload that finishes in
                // between sends the newer URL.
                map["payeeUrl"] = imageUrl ?: ""
                map["payPass"] = result!!
                bean?.let {
                    it.payeeId?.let {
                        map["payeeId"] = it
                    }
                }
                viewModel.pushPayWay(map)
            }
        })
        payFragment.show(supportFragmentManager, "Pay")
    }

    // Same flow as addZfb, using the type 2 fields and payeeType "2".
    private fun addWx() {
        val trim_name = et_wx_user.text.toString()
        val trim_accoun = et_wx.text.toString()
        if (TextUtils.isEmpty(trim_name)) {
            toast("请输入姓名")
            return
        }
        if (TextUtils.isEmpty(trim_accoun)) {
            toast("请输入微信账号")
            return
        }
        if (TextUtils.isEmpty(imageUrl)) {
            toast("请上传二维码")
            return
        }
        val bundle = Bundle()
        val payFragment = PayFragment()
        payFragment.arguments = bundle
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(result: String?) {
                payFragment.dismiss()
                val map = HashMap<String, String>()
                map["token"] = PreferenceCache.getToken()
                map["payeeType"] = "2"
                map["payeeName"] = trim_name
                map["payeeAccount"] = trim_accoun
                map["payeeUrl"] = imageUrl ?: ""
                map["payPass"] = result!!
                bean?.let {
                    it.payeeId?.let {
                        map["payeeId"] = it
                    }
                }
                viewModel.pushPayWay(map)
            }
        })
        payFragment.show(supportFragmentManager, "Pay")
    }

    // Returns early when no data comes back, as when the picker is cancelled. Only the first path
    // is used, which matches maxSelectable(1).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHOOSE_LICENCE -> {
                if (data === null) {
                    return
                }
                val mOutputPath = Matisse.obtainPathResult(data)
                if (!ObjectUtils.isEmpty(mOutputPath)) {
                    path = mOutputPath[0]
                    // The result arrives later through uploadResultData, not from this call.
                    viewModel.uploadPic(path)

                }
            }
        }

    }

    companion object {
        /**
         * Entry point for the screen: type picks the form, and a null bean opens an empty add
         * form.
         */
        fun startIntent(context: Context, type: Int, bean: PayWayBean?) {
            val intent = Intent(context, AddPayWayActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }

    }

    // RxPermissions combines the three grants into one Boolean, so the picker opens only when all
    // are granted. A denial does nothing.
    private fun startRequestPhotoPermision() {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ?.subscribe { aBoolean ->
                    if (aBoolean!!) {
                        //打开相册
                        showPhotoChoose()
                    }
                }
    }

    // Limits the choice to one JPEG or PNG and allows camera capture through the given file
    // provider authority. The GifSizeFilter cap is 5 * K * K bytes, which is 5 MiB with K = 1024,
    // and the result returns under REQUEST_CHOOSE_LICENCE.
    private fun showPhotoChoose() {
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120))
                .capture(true)
                .captureStrategy(
                        CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider"))
                .restrictOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())    // for glide-V4
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(REQUEST_CHOOSE_LICENCE)
    }

}
