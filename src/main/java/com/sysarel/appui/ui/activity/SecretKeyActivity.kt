/*
 * Shows a string passed under the "sign" extra and copies the shown text when the copy view is
 * tapped; startIntent writes the key that initView reads.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.mvplib.widget.CTitleBar

class SecretKeyActivity : BaseVMActivity<CommentViewModel>() {
    companion object {
        /**
         * Use this to launch the screen: it sets the "sign" extra, and a plain launch leaves the
         * text view unchanged.
         */
        fun startIntent(context: Context, sign: String) {
            val intent = Intent(context, SecretKeyActivity::class.java)
            intent.putExtra("sign", sign)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val sign = intent.getStringExtra("sign")
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            // 2: left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }

        // getStringExtra gives null when the extra is absent, so the layout's own text stays and
        // is what gets copied.
        sign?.let {
            findViewById<TextView>(R.id.tv_sign).text = it
        }
        findViewById<TextView>(R.id.tv_copy).click {
            // Reads the view at tap time rather than the extra, so it copies exactly what is
            // displayed.
            copyText(findViewById<TextView>(R.id.tv_sign).text.toString())
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_secret
    }

    override fun initData() {
    }

}
