/*
 * Lets the user submit an entered amount, confirmed first in a MessageDialog and then with a
 * payment password in PayFragment, before viewModel.activateMoney receives the amount and
 * password. The typed value is mirrored into tv_consume_money as it changes. initData loads the
 * user info and the rule text. When an activateMoney result arrives, it clears the input, shows
 * the result message and reloads the user info.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_my_sweet.*

class MySweetActivity : BaseVMActivity<CommentViewModel>() {
    override fun getLayoutResId() = R.layout.activity_my_sweet

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
            }
        })
        titlebar.centerTextView.setText("我的糖果")

    }

    override fun initData() {
        viewModel.getUserInfo()
        // The ruleData observer below fills tv_rule with the rule content returned for this
        // request.
        viewModel.selectRule("5")
        viewModel.ruleData.observe(this, Observer {
            tv_rule.setText(it.ruleContext)
        })
        viewModel.userInfoData.observe(this, Observer {
        })
        // Each activateMoney emission clears the field and toasts its msg; the observer does not
        // branch on the result.
        viewModel.activateMoney.observe(this, Observer {
            et_active_money.setText("")
            et_active_money.clearFocus()
            toast(it.msg)
            viewModel.getUserInfo()
        })

    }

    override fun setListener() {
        et_active_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Copies the raw text on every change, so tv_consume_money follows the input,
                // including becoming empty when the result observer clears the field.
                tv_consume_money.setText(s)
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        tv_confirm.click {
            // The trimmed value is captured here and closed over by the dialog and password
            // callbacks, so later edits to the field do not change the amount submitted.
            var num= et_active_money.text.toString().trim()
            // Only emptiness is checked; any non-empty trimmed text goes on to the confirmation
            // dialog unchanged.
            if (num.isEmpty()){
                toast("请输入闪兑数量")
                return@click
            }
            MessageDialog.Builder(this@MySweetActivity).setMessage("确认提交？")
                    .setConfirm(getString(R.string.str_ok))
                    .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: Dialog) {
                            var payFragment = PayFragment()
                            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                override fun onInputFinish(pwd: String) {
                                    // Closes the password sheet before submitting; the outcome
                                    // returns through the activateMoney observer set up in
                                    // initData.
                                    payFragment.dismiss()
                                    viewModel.activateMoney(num,pwd)
                                }
                            })
                            payFragment.show(supportFragmentManager, "Pay")
                        }

                        // Cancelling submits nothing.
                        override fun onCancel(dialog: Dialog) {

                        }
                    }).show()
        }
    }
}
