/*
 * Shows a QR code built from the signed-in user's customerPhone and lets the user save it to the
 * gallery as a PNG. initData first wires the save button, then observes userInfoData on
 * MineViewModel, then requests the user info. Each value that arrives regenerates the code image.
 * Saving uses whatever bitmap createQRCode produced last.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.king.zxing.util.CodeUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.utils.SaveBitmapToPhoto
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_collection_code.*

class CollectionCodeActivity : BaseVMActivity<MineViewModel>(){

    override fun getLayoutResId(): Int {
        return R.layout.activity_collection_code
    }

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {//click left
                    onBackPressed()
                } else if (action == 3) {//click right
                    IntentUtils.startActivity(SetCollectionStyleActivity::class.java)
                }
            }
        })
    }

    override fun initData() {
        tv_commit.click {
            // bitmap stays null until a QR code has been generated, so taps before then do
            // nothing.
            bitmap?.let { bmp ->
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(Action {
                            // The current time in milliseconds names the file, so repeated saves
                            // do not reuse a name.
                            SaveBitmapToPhoto.saveImageToGallery(this@CollectionCodeActivity, bmp, "" + System.currentTimeMillis() + ".png")
                        })
                        .onDenied(Action {
                            ToastUtils.showShort("没有读写权限")
                        })
                        .start()
            }
        }
        viewModel.userInfoData.observe(this, Observer<UserBean> {
            createQRCode(it?.customerPhone)
        })
        // The observer is registered before this request, so the returned user info reaches
        // createQRCode.
        viewModel.getUserInfo()
    }

    var bitmap: Bitmap? = null
    private fun createQRCode(content: String?) {
        // A null or blank phone leaves any earlier bitmap and image as they were.
        if (content.isNullOrBlank()) {
            toast("生成二维码失败")
            return
        }
        // 600 is the size passed to CodeUtils. The result is kept in bitmap so the save button can
        // write it out.
        bitmap = CodeUtils.createQRCode(content, 600)
        iv_code.setImageBitmap(bitmap)
    }
}
