/*
 * Shows a confirmation screen with the node level name passed in by the caller. Opening it through
 * startIntent puts levelName into the intent extras, and initView reads that extra into tv_level.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.mvplib.widget.CTitleBar

class ApplyNodeSuccessActivity : BaseVMActivity<NoViewModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_apply_node_success

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            // 2: left button
            if (action == 2) {
                onBackPressed()
            }
        }
        findViewById<TextView>(R.id.tv_level).setText(intent.getStringExtra("levelName"))
    }

    override fun initData() {
    }

    companion object {

        /**
         * The extra key written here has to match the one initView reads, or the level label gets
         * no text.
         */
        fun startIntent(context: Context, levelName: String) {
            val intent = Intent(context, ApplyNodeSuccessActivity::class.java)
            intent.putExtra("levelName", levelName)
            context.startActivity(intent)
        }
    }
}
