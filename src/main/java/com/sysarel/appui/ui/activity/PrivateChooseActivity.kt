/*
 * Lets the user pick one of three options coded 1, 2 and 3 and hands the pick back to the screen
 * that opened it. The caller passes the current code in the "type" extra, and the matching check
 * box is ticked on open. Tapping any row ticks only that box, stores its code, returns it as the
 * "type" extra with RESULT_OK, and finishes.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.NoViewModel
import kotlinx.android.synthetic.main.activity_private_choose.*

class PrivateChooseActivity : BaseVMActivity<NoViewModel>() {

    companion object {
        /**
         * The context is cast to Activity, so calling this from any other kind of context throws;
         * the result arrives in that activity's onActivityResult under REQUEST_PRIVATE.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PrivateChooseActivity::class.java)
                intent.putExtra("type", type)
                (context as Activity).startActivityForResult(intent, REQUEST_PRIVATE)

        }

        const val REQUEST_PRIVATE = 666
    }


    private var type: Int = 1

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to 1.
        type = intent.getIntExtra("type", 1)
        titlebar.setListener { view, action, extra ->
            when (action) {
                // left (back) button
                2 -> {
                    onBackPressed()
                }
            }

        }

        // A code outside 1 to 3 leaves every box unchecked.
        when (type) {
            1 -> {
                iv_public_check.isChecked = true
            }
            2 -> {
                iv_friend_check.isChecked = true
            }
            3 -> {
                iv_private_check.isChecked = true
            }
        }
        // Each row clears the other two boxes before ticking its own, so only one stays checked.
        fl_public.click {
            iv_friend_check.isChecked = false
            iv_private_check.isChecked = false
            iv_public_check.isChecked = true
            type = 1
            checkResult()
        }

        fl_friend.click {
            iv_private_check.isChecked = false
            iv_public_check.isChecked = false
            iv_friend_check.isChecked = true
            type = 2
            checkResult()
        }
        fl_private.click {
            iv_public_check.isChecked = false
            iv_friend_check.isChecked = false
            iv_private_check.isChecked = true
            type = 3
            checkResult()
        }
    }

    // Pressing back skips this, so the caller gets RESULT_CANCELED and no "type" extra.
    private fun checkResult() {
        val intent = Intent()
        intent.putExtra("type", type)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun getLayoutResId(): Int = R.layout.activity_private_choose
    override fun initData() {
    }
}
