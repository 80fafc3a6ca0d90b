/*
 * Handles the submit button on the amount page. Blank input only shows a toast; otherwise a
 * confirmation dialog opens a PayFragment for password entry. Once the password is entered, the
 * popup and the pay fragment are dismissed. The amount is then converted to a coin quantity and
 * passed to the view model's buyCoin, together with the trade type and the record's customerId.
 */
package com.sysarel.appui.ui.widget

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.activity.AcceptanceActivity
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView

internal class ChildOneClickListener constructor(private val popup: AcceptancePopup) : View.OnClickListener {
    override fun onClick(v: View) {
        if (popup.findViewById<EditText>(R.id.child1_et).text.isNullOrBlank()) {
            toast("请输入金额")
        }else{
            MessageDialog.Builder(popup.mContext as AcceptanceActivity)
                .setMessage("确认闪兑？")
                .setConfirm("确认")
                .setCancel("取消")
                .setListener(ConfirmListener(this))
                .show()
        }

    }

    /**
     * A nested class rather than an inner one, so it reaches the popup through the
     * ChildOneClickListener it is given.
     */
    class ConfirmListener internal constructor(private val clickListener: ChildOneClickListener) :
        MessageDialog.OnListener {
        override fun onConfirm(dialog: Dialog) {
            val payFragment = PayFragment()
            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack{
                override fun onInputFinish(psd: String?) {
                    clickListener.popup.dismiss()
                    payFragment.dismiss()
                    val num = if (TextUtils.isEmpty(clickListener.popup.findViewById<EditText>(R.id.child1_et).text.toString()) || clickListener.popup.findViewById<EditText>(R.id.child1_et).text.toString().startsWith(".") || clickListener.popup.price == 0.0){
                        "0"
                    } else{
                        val amountText = clickListener.popup.findViewById<EditText>(R.id.child1_et).text.toString()
                        val quantity = amountText.toDouble()/clickListener.popup.price
                        quantity.getDouble_2()
                    }
                    // psd must be non-null, because the !! throws otherwise.
                    clickListener.popup.viewModel.buyCoin(
                        clickListener.popup.tradType.toString(),
                        clickListener.popup.data.customerId,
                        num,
                        psd!!, clickListener.popup.mContext as AcceptanceActivity
                    )
                }
            })
            // Shown on the activity's fragment manager under the tag "Pay".
            payFragment.show((clickListener.popup.mContext as AcceptanceActivity).supportFragmentManager,"Pay")
        }

        /**
         * Nothing further happens on cancel.
         */
        override fun onCancel(dialog: Dialog) {

        }

    }

}
