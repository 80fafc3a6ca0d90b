/*
 * Sends an amount to another user, who is named by their invite code. The confirm button checks
 * that both fields are non-empty, asks for confirmation in a MessageDialog, and then shows a
 * PayFragment. Only after the PayFragment reports success does it call convertFinanc with the
 * code, the amount and the value the callback passes. Each convertFinanc result clears both inputs
 * and shows its message as a toast. The screen also renders the rule for key "2" as HTML.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import kotlinx.android.synthetic.main.activity_welfare_transfer.*

class WelfareTransferActivity : BaseVMActivity<CommentViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        viewModel.getUserInfo()
        viewModel.selectRule("2")
        viewModel.ruleData.observe(this){
            tv_rule.text = Html.fromHtml(it.ruleContext)
        }
        viewModel.userInfoData.observe(this){
            
        }
        // Runs for each result that convertFinanc emits. The inputs are reset whatever the message
        // says, so the form is empty after every reply.
        viewModel.convertFinanc.observe(this){
            et_share_code.setText("")
            et_share_code.clearFocus()
            et_num.setText("")
            et_num.clearFocus()
            toast(it.msg)
        }
    }

    override fun setListener() {
        tv_confirm.click {
            // Both values are trimmed, so input made only of spaces counts as empty. The amount is
            // passed on as text.
            val shareCode = et_share_code.text.toString().trim()
            val num = et_num.text.toString().trim()
            if (shareCode.isEmpty()) {
                toast("请输入对方邀请码")
                return@click
            }
            if (num.isEmpty()) {
                toast("请输入数量")
                return@click
            }
            MessageDialog.Builder(this)
                .setMessage("确认转入？")
                .setConfirm(getString(R.string.str_ok))
                .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: Dialog) {
                        // A new PayFragment is made on each confirm, so a success callback belongs
                        // only to the payment it was set on.
                        val payFragment = PayFragment()
                        payFragment.setPaySuccessCallBack {
                            payFragment.dismiss()
                            // shareCode and num were captured when confirm was tapped, so edits
                            // made while the payment sheet is open are not sent.
                            viewModel.convertFinanc(shareCode, num, it)
                        }
                        payFragment.show(supportFragmentManager, "Pay")
                    }

                    override fun onCancel(dialog: Dialog) {

                    }

                })
                .show()
        }
        // 2: left button
        titlebar.setListener { view, action, extra ->
            if (action == 2){
                onBackPressed()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welfare_transfer
    }
}
