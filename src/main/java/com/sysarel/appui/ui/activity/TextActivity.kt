/*
 * Screen that shows plain text passed in by the caller. start packs a title and a body into the
 * launch Intent under the keys "title" and "content". initData reads those same keys back, puts
 * the title in the title bar's center text and the body in tv_content. An action-2 click on the
 * title bar runs onBackPressed.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TextActivity : BaseVMActivity<NoViewModel>() {

    /**
     * Body text from the "content" extra; it stays null when the extra is absent.
     */
    private var content: String? = null
    private var title: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_text
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        // getStringExtra returns null for a missing key, so each null check below leaves that
        // view's layout text unchanged.
        this.title = intent.getStringExtra("title")
        this.content = intent.getStringExtra("content")
        if (title != null) {
            val titlebar: CTitleBar = findViewById(R.id.titlebar)
            val textView: TextView = titlebar.centerTextView
            textView.text = title
        }
        if (content != null) {
            val textView: TextView = findViewById(R.id.tv_content)
            textView.text = content
        }
    }

    override fun setListener() {
        val titlebar: CTitleBar = findViewById(R.id.titlebar)
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
    }

    companion object {
        /**
         * Both arguments are non-null, so a screen opened this way always fills both the title and
         * the body.
         */
        fun start(context: Context, content: String, title: String) {
            val intent = Intent(context, TextActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            IntentUtils.startActivity(intent)
        }
    }
}
