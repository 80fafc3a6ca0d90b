/*
 * Lets the user pick or photograph a payment-code image, crop it square, upload it and then submit
 * the uploaded URL as a pay way for the type passed in the intent. startIntent stores the type,
 * initView reads it and notifyData shows any cached image and a title. Tapping the image runs a
 * chain: permission request, then the Matisse picker, then the UCrop cropper, then uploadPic. That
 * chain returns through onActivityResult and the uploadImgResult observer. The submit button sends
 * token, type and url through pushPayWay, and a zero response code caches the URL in
 * PreferenceCache and closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.library.utils.PreferenceCache
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_pay_add.*

import java.io.File

class AddPayActivity : BaseVMActivity<MineViewModel>() {
    /**
     * Read from the "type" extra: 1 and 2 choose which cached image and title are used and which
     * preference is written. Any other value shows neither, though it is still sent as the type
     * string.
     */
    private var type = 0
    /**
     * Created on the first tap and reused for later requests.
     */
    private var rxPermissions: RxPermissions? = null
    /**
     * Request code for the Matisse picker, matched in onActivityResult to start cropping.
     */
    private val REQUEST_CHOOSE_LICENCE = 777

    companion object {
        fun startIntent(context: Context, type: Int) {
            val intent = Intent(context, AddPayActivity::class.java)
            // The key "type" must match the one initView reads.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    /**
     * Path of the latest cropped file, null when UCrop returns no output URI.
     */
    private var path: String? = ""
    /**
     * Only the upload observer sets this, not the cached image shown by notifyData. A stored code
     * that is merely displayed still has to be uploaded again before submit is accepted.
     */
    private var imageUrl: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which matches neither branch in notifyData.
        type = intent.getIntExtra("type", 0)
        // Only titlebar action 2 is handled, as back navigation.
        titlebar.setListener { view, action, url ->
            when (action) {
                2 -> onBackPressed()
            }
        }
        // Must follow the type read above, since it branches on type.
        notifyData()

    }

    override fun initData() {
        // Starts the permission, picker, crop and upload chain.
        iv_code_zfb.click {
            startRequestPhotoPermision()
        }
        tv_btn.click {
            // Blocks submission until an upload in this screen has set imageUrl.
            if (TextUtils.isEmpty(imageUrl)) {
                toast("请上传二维码")
                return@click
            }
            val hashMap = hashMapOf<String, String>()
            hashMap["token"] = PreferenceCache.getToken()
            hashMap["type"] = type.toString()
            // imageUrl is non-empty at this point because of the check above, so the fallback only
            // satisfies the non-null map type.
            hashMap["url"] = imageUrl ?: ""
            viewModel.pushPayWay(hashMap)
        }

        viewModel.uploadImgResult.observe(this, Observer { bean ->
            bean?.let {
                // Each successful upload replaces the URL, so the last upload is the one
                // submitted.
                imageUrl = bean.url
                iv_code_zfb.loadPNG(bean.url)
            }
        })

        viewModel.pushPayWayData.observe(this, Observer { bean ->
            bean?.let {
                // Only code 0 is handled; any other code leaves the screen open with no message.
                if (it.code == 0) {
                    // Cached so notifyData can show this image the next time the screen opens with
                    // the same type.
                    if (type == 1) PreferenceCache.putZfbImg(imageUrl) else if (type == 2) PreferenceCache.putWxImg(imageUrl)
                    toast(it.msg)
                    finish()
                }

            }
        })

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_add
    }

    private fun notifyData() {
        when (type) {
            1 -> {
                if (!PreferenceCache.getZfbImg().isEmpty()) {
                    iv_code_zfb.loadPNG(PreferenceCache.getZfbImg())
                }

                titlebar.centerTextView.text = "支付宝收款码"
            }
            2 -> {
                if (!PreferenceCache.getWxImg().isEmpty()) {
                    iv_code_zfb.loadPNG(PreferenceCache.getWxImg())
                }

                titlebar.centerTextView.text = "微信收款码"
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHOOSE_LICENCE -> {
                // A cancelled picker returns null data, and then nothing happens.
                if (data == null) return
                val result: List<Uri> = Matisse.obtainResult(data)
                // Only the first URI is used, which matches maxSelectable(1). Each crop writes a
                // new timestamped PNG in cacheDir, limited to 500 by 500 with a 1:1 ratio.
                if (!ObjectUtils.isEmpty(result)) {
                    //路径直接开始裁剪
                    UCrop.of(
                        result[0],
                        Uri.fromFile(
                            File(
                                cacheDir,
                                "code_img_${System.currentTimeMillis()}.png"
                            )
                        )
                    )
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(
                            500,
                            500
                        )
                        .start(this)
                }
            }

            // The cropped file's path goes to uploadPic, and an empty string is passed when no
            // output URI is returned. The tagged form answers on uploadImgResult, observed above.
            UCrop.REQUEST_CROP -> {
                // A crop error with null data shows nothing, because handleCropError ignores a
                // null intent.
                if (resultCode == UCrop.RESULT_ERROR) {
                    handleCropError(data)
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    val resultUri = UCrop.getOutput(data)
                    path = resultUri?.path

                    viewModel.uploadPic(path ?: "", type.toString())
                }
            }

        }
    }

    /**
     * Shows the library's error message when UCrop reports one, and a generic toast otherwise.
     */
    private fun handleCropError(result: Intent?) {
        if (result != null) {
            val cropError = UCrop.getError(result)
            if (cropError != null) {
                Log.e("CropImage", "handleCropError: ", cropError)
                toast(cropError.message)
            } else {
                toast("报错了")
            }
        }
    }

    /**
     * 动态申请相册相关权限
     */
    private fun startRequestPhotoPermision() {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        val listPermission = arrayListOf<String>()
        listPermission.add(Manifest.permission.CAMERA)
        listPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        listPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // RxPermissions emits one Boolean, true only when all three permissions are granted. On a
        // denial the picker is not opened and no message is shown.
        rxPermissions?.request(*listPermission.toTypedArray())
            ?.subscribe { b ->
                if (b!!) {
                    showPhotoChoose()
                }

            }
    }

    private fun showPhotoChoose() {
        // Allows one JPEG or PNG image, with camera capture through the given file-provider
        // authority, in portrait only. The result returns to onActivityResult under
        // REQUEST_CHOOSE_LICENCE.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(
                resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120)
            )
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider")
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)

    }
}
