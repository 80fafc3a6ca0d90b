/*
 * Shows the user's own card with name, ID, avatar and a QR code, and handles the other side by
 * reading such codes from a scanner. The QR content is a fixed prefix plus the customer id. The
 * save button renders the whole card layout to a PNG under DCIM/Camera. The scan button starts
 * ScanCodeActivity with request code 1. onActivityResult accepts only results that carry the same
 * prefix, strips it to get an id, and opens that user's PersonalHomeActivity.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.king.zxing.util.CodeUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.getViewBitmap
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadHeadImg
import com.sysarel.appui.kotlinutil.saveBitmap
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_my_code.*
import java.io.File

class MyCodeActivity : BaseVMActivity<NoViewModel>(){

    private val REQUEST_CODE = 789
    /**
     * Holds the encoded QR text. Its prefix is the same one onActivityResult checks in scanned
     * codes, so codes made here can be read back by this screen.
     */
    private var url = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_code
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        titlebar.centerTextView.setTextColor( ContextCompat.getColor(this, com.sysarel.library.R.color.white))
        titlebar.setListener { view, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        tv_name.text = PreferenceCache.getUserName()
        tv_id.text = "ID:" + PreferenceCache.getAccId()
        iv_head.loadHeadImg(PreferenceCache.getAvatarUrl())
        ll_copy.click{
            copyText(PreferenceCache.getAccId())
        }
        // Request code 1 is the value that the when branch in onActivityResult handles.
        ll_sqcode.click {
            val intent = Intent(this, ScanCodeActivity::class.java)
            startActivityForResult(intent, 1)
        }
        url = "ZJVideo_Code_AddFriend_" +PreferenceCache.getCustomerId()
        createQRCode(url)

    }



    /**
     * Draws a 600 px QR code. The save click handler is only attached after that, so saving is
     * possible only once a code has been shown.
     */
    private fun createQRCode(content: String) {
        if (content.isBlank()) {
            toast("未获取到邀请链接")
            return
        }
        val qrCodeBitmap = CodeUtils.createQRCode(content, 600)
        iv_code.setImageBitmap(qrCodeBitmap)

        // Captured by the click lambda and overwritten on every click, so the toast reflects the
        // latest save attempt.
        var sharePath: String?=null
        ll_save.click {
            // Renders the whole ll_share layout (name, ID, avatar and code), not just the QR
            // image.
            getViewBitmap(ll_share).let {
                sharePath = saveCodeBitmap(it)
            }
            if (sharePath == null) {
                toast("保存失败")
            }else{
                toast("保存成功")
            }
        }
    }


    /**
     * Writes to <external storage>/DCIM/Camera/<current millis>_code.png and returns that full
     * path, or null when saveBitmap reports failure.
     */
    private fun saveCodeBitmap(bitmap: Bitmap): String? {
        val filePath =
            Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        val fileName = System.currentTimeMillis().toString() + "_code.png"
        if (saveBitmap(this, bitmap, filePath, fileName)) {
            // The bitmap is recycled only after a successful write; on failure it is left as is.
            return "$filePath$fileName".apply {
                bitmap.recycle()
            }
        }
        return null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                1 -> {
                    val result = data.getStringExtra("SCAN_RESULT")
                    if (isEmpty(result)) {
                        toast("扫描失败")
                    } else {
                        result?.let {
                            // For example "ZJVideo_Code_AddFriend_42" gives id "42". replace
                            // removes every occurrence of the prefix, not only the leading one. A
                            // code that is just the prefix yields an empty id and is rejected
                            // below.
                            if (it.startsWith("ZJVideo_Code_AddFriend_")) {
                                val id = result.replace("ZJVideo_Code_AddFriend_", "")
                                if (TextUtils.isEmpty(id)) {
                                    toast("扫描为空")
                                    return
                                }
                                PersonalHomeActivity.startActivity(this, id, null)
                            }else {
                                toast("请扫描正确的二维码")
                            }
                        }
                    }
                }
            }
        }
    }



}
