/*
 * Real-name verification form. A click on tv_commit reads five text fields, checks them in order,
 * and shows a toast for the first field that fails before stopping. Only when every check passes
 * does it call MineViewModel.authTruename. The authTruenameData observer reacts only to code 0: it
 * toasts the server message, opens AuthSuccessActivity with 1 and closes this screen. Any other
 * result leaves the form open with no handling in this class.
 */
package com.sysarel.appui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.ToastUtils
import com.sysarel.library.utils.ToolUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 实名认证
 */
class TruenameAuthActivity : BaseVMActivity<MineViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_truename_auth
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The back handler is wired in initView here rather than in setListener, unlike the other
        // screens.
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
        initMyView()
    }

    override fun initData() {

    }

    private fun initMyView() {
        findViewById<TextView>(R.id.tv_commit).click {
            // Text is read at click time, so the latest edits are always the ones submitted.
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val id_card = findViewById<EditText>(R.id.et_user_card).text.toString()
            val bank = findViewById<EditText>(R.id.et_cardname).text.toString()
            val card = findViewById<EditText>(R.id.et_account).text.toString()
            val card_org = findViewById<EditText>(R.id.et_address).text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入真实姓名")
                return@click
            }
            // The emptiness check comes first, so an empty ID number gets its own message rather
            // than the format error.
            if (TextUtils.isEmpty(id_card)) {
                ToastUtils.showShort("请输入身份证号码")
                return@click
            }
            // The format rule lives entirely in ToolUtils.isIDCard.
            if (!ToolUtils.isIDCard(id_card)) {
                ToastUtils.showShort("身份证号码格式错误")
                return@click
            }
            if (TextUtils.isEmpty(bank)) {
                ToastUtils.showShort("请输入开户银行")
                return@click
            }
            if (TextUtils.isEmpty(card)) {
                ToastUtils.showShort("请输入银行卡号")
                return@click
            }
            if (TextUtils.isEmpty(card_org)) {
                ToastUtils.showShort("请输入支行地址")
                return@click
            }
            // Reached only after all six checks pass.
            viewModel.authTruename(name, id_card, bank, card, card_org)
        }

        viewModel.authTruenameData.observe(this, Observer {
            // A null value or a non-zero code is ignored here.
            if (it != null && it.code == 0) {
                it.msg.toast()
                // finish runs after the next screen is launched, so back navigation from the
                // success page does not return to this form.
                AuthSuccessActivity.startIntent(this, 1)
                finish()
            }
        })
    }

    companion object {
        /**
         * Takes an Activity and starts the screen with its own startActivity rather than going
         * through IntentUtils.
         */
        fun startIntent(context: Activity) {
            val intent = Intent(context, TruenameAuthActivity::class.java)
            context.startActivity(intent)
        }
    }
}
