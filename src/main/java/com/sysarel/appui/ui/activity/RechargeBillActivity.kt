/*
 * Collects a coin recharge request made of a whole-number amount, an uploaded voucher image and a
 * security password, and sends it through DealViewModel. The deposit address comes from config key
 * APP_COIN_ADDRESS and is shown as a QR code dialog. Picking a voucher needs three permissions,
 * then opens Matisse, and the chosen path is uploaded. The upload result becomes rechargeVoucher,
 * and submitting is blocked until it is set. Each request response shows its message and clears
 * the amount, voucher and preview.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.king.zxing.util.CodeUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.library.R as LibR
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recharge_bill.*

/**
 * 转入币
 */
class RechargeBillActivity : BaseVMActivity<DealViewModel>() {
    private val TAG = "RechargeBillActivity"

    private val REQUEST_PICK_IMAGE_CODE = 100

    override fun getLayoutResId(): Int = R.layout.activity_recharge_bill

    private var rxPermissions: RxPermissions? = null

    // Null until the config response arrives; also stays null if that response's data is not a
    // String.
    private var rechargeAddress:String? = null

    // Holds the upload result's data string. Nulled when a new image is picked and after each
    // request response.
    private var rechargeVoucher:String? = null

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        viewModel.getConfig("APP_COIN_ADDRESS")
        viewModel.configData.observe(this, { bean ->
            rechargeAddress = bean.data as? String
        })
        viewModel.uploadResultData.observe(this, { bean ->
            rechargeVoucher = bean.data as? String
        })
        // Resets the form on every response, whatever the message says.
        viewModel.requestRechargeResult.observe(this, { bean ->
            toast(bean.msg)
            rechargeNum.setText("")
            rechargeVoucher = null
            upload.setImageResource(R.drawable.pic_upload)
        })
    }

    override fun setListener() {
        titlebar.setListener { titleBar, action, extra ->
            // 2: left button, 3: right text
            if (action == 2) {
                onBackPressed()
            }
            if(action == 3){
                val intent = Intent(this,RechargeListActivity::class.java)
                intent.putExtra("type", 3)
                startActivity(intent)
            }
        }
        rechargeAddr.setOnClickListener {
            // While the address is missing, each tap sends the config request again. The observer
            // in initData stores the answer, so a later tap can show the QR.
            if (TextUtils.isEmpty(rechargeAddress)) {
                viewModel.getConfig("APP_COIN_ADDRESS")
                toast("正在请求充币地址，请3秒后再来操作")
                return@setOnClickListener
            }
            // Encodes the address as a 600-pixel QR bitmap, shown in a dialog with no buttons.
            val qrBitmap = CodeUtils.createQRCode(rechargeAddress, 600)
            val iv = ImageView(this)
            iv.setImageBitmap(qrBitmap)
            AlertDialog.Builder(this)
                .setView(iv)
                .show()
        }
        upload.setOnClickListener {
            startRequestPhotoPermision()
        }

        tv_confirm.setOnClickListener {
            val rechargeStr = rechargeNum.text.toString()
            val password = this.password.text.toString()
            if (rechargeStr.isEmpty()) {
                toast("充币数量不能为空")
                return@setOnClickListener
            }
            // Only whole numbers pass. "1.5" gives null and shows the format toast.
            val num = rechargeStr.toLongOrNull()
            if (num == null) {
                toast("充币数量格式不正确")
                return@setOnClickListener
            }
            // The voucher check comes before the password check, so a tap made while the upload is
            // still pending is refused.
            if (TextUtils.isEmpty(rechargeVoucher)) {
                toast("还没选择上传凭证")
                return@setOnClickListener
            }

            if (password.isEmpty()) {
                toast("安全密码不能为空")
                return@setOnClickListener
            }
            // The amount is sent as a whole number parsed with toLongOrNull.
            viewModel.requestRecharge(num, rechargeVoucher ?: "", password)
        }

    }

    private fun startRequestPhotoPermision() {
        // Created once and reused on later taps.
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            ?.subscribe(Consumer { aBoolean ->
                if (aBoolean!!) {
                    // Runs only when all three permissions are granted. A denial ends the flow
                    // silently.
                    showPhotoChoose()
                }
            })

    }

    private fun showPhotoChoose() {

        // Allows one JPEG or PNG, or a camera shot saved through the given file provider
        // authority. The chosen path comes back to onActivityResult under REQUEST_PICK_IMAGE_CODE.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(LibR.dimen.dp_120))
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider")
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_PICK_IMAGE_CODE)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, cancelled picks and results with no data.
        if (requestCode == REQUEST_PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK && null != data) {
            val mSelected: List<String>
            mSelected = Matisse.obtainPathResult(data)
            if (mSelected.isNotEmpty()) {
                // Clearing first stops the old voucher from being submitted with the new image.
                // The confirm check fails until this upload's result is stored.
                rechargeVoucher = null
                viewModel.uploadPic(mSelected[0])
                Log.d(TAG, mSelected[0])
                // The preview shows the local file right away, whether or not the upload succeeds.
                Glide.with(this).load(mSelected[0]).into(upload)
            }
        }
    }
}
