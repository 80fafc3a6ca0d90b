/*
 * Handles the submit button on the quantity page in the same way as the amount page's listener.
 * Blank input shows a toast; otherwise a confirmation dialog opens a PayFragment. On password
 * entry, the popup and the pay fragment are dismissed and buyCoin is called with the quantity text
 * as typed, since no conversion by price is needed.
 */
package com.sysarel.appui.ui.widget

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.activity.AcceptanceActivity
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView

internal class ChildTwoClickListener constructor(private val popup: AcceptancePopup) : View.OnClickListener {
    override fun onClick(v: View) {
        if (popup.findViewById<EditText>(R.id.child2_et).text.isNullOrBlank()) {
            toast("请输入数量")
        }else{
            MessageDialog.Builder(popup.mContext as AcceptanceActivity)
                .setMessage("确认闪兑？")
                .setConfirm("确认")
                .setCancel("取消")
                .setListener(ConfirmListener(this))
                .show()
        }

    }

    class ConfirmListener internal constructor(private val clickListener: ChildTwoClickListener) :
        MessageDialog.OnListener {
        override fun onConfirm(dialog: Dialog) {
            val payFragment = PayFragment()
            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack{
                override fun onInputFinish(psd: String?) {
                    clickListener.popup.dismiss()
                    payFragment.dismiss()
                    // The third argument is the child2_et text unchanged, and onClick only checked
                    // that it was not blank. psd!! throws if the callback passes null.
                    clickListener.popup.viewModel.buyCoin(
                        clickListener.popup.tradType.toString(),
                        clickListener.popup.data.customerId,
                        clickListener.popup.findViewById<EditText>(R.id.child2_et).text.toString(),
                        psd!!, clickListener.popup.mContext as AcceptanceActivity
                    )
                }
            })
            payFragment.show((clickListener.popup.mContext as AcceptanceActivity).supportFragmentManager,"Pay")
        }

        /**
         * Nothing further happens on cancel.
         */
        override fun onCancel(dialog: Dialog) {
        }

    }

}
