/*
 * Shows the user's share code and an invite link as a QR code, with buttons to copy either one and
 * to save the share panel as an image. initData wires the title bar and buttons, requests the
 * invite URL and observes the answer. The observer stores the link in url and builds the QR code,
 * and that step also attaches the save handler. Until the answer arrives, copying the link does
 * nothing.
 */
package com.sysarel.appui.ui.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.king.zxing.util.CodeUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.getViewBitmap
import com.sysarel.appui.kotlinutil.saveBitmap
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class InviteActivity : BaseVMActivity<MineViewModel>() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_invite;
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Null until inviteResult delivers a value; the copy-link button checks for that.
     */
    private var url: String? = null

    override fun initData() {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object :
            CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    // left back button
                    2 -> {
                        onBackPressed()
                    }
                }
            }
        })

        // The code text and the copy-code button read PreferenceCache directly, so neither waits
        // for the network.
        findViewById<TextView>(R.id.tv_invite).text = PreferenceCache.getShareCode()

        findViewById<TextView>(R.id.tv_copy).click {
            url?.let { it1 ->
                copyText(
                    it1
                )
            }
        }

        findViewById<TextView>(R.id.tv_copy_code).click {
            copyText(
                PreferenceCache.getShareCode()
            )
        }

        viewModel.getInviteUrl()
        viewModel.inviteResult.observe(this, {
            if (null != it) {
                // A null emission is ignored and keeps the earlier url; otherwise the value is
                // cast straight to String.
                url = it as String
                createQRCode(url!!)
            }
        })
    }

    private fun createQRCode(content: String) {
        // A blank link shows a toast and returns early, leaving the QR image empty and the save
        // button without a handler.
        if (content.isBlank()) {
            toast("未获取到邀请链接")
            return
        }
        // Renders content as a 600-pixel QR bitmap; each new url replaces the image and registers
        // the save click again.
        val bitmap: Bitmap? = CodeUtils.createQRCode(content,600)
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)

        findViewById<TextView>(R.id.tv_save).click {
            val fl = findViewById<FrameLayout>(R.id.fl_share)
            // Saves a snapshot of the whole fl_share frame, not just the QR bitmap. The file name
            // is made unique by the current time in milliseconds, and a null snapshot shows no
            // toast at all.
            val sb = getViewBitmap(fl)
            sb?.let {
                if (bitmap != null&& saveBitmap(this, it, "code${System.currentTimeMillis()}.png")) {
                    toast("保存成功")
                } else {
                    toast("保存失败")
                }
            }

        }
    }

}
