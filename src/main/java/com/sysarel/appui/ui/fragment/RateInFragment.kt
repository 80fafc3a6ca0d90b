/*
 * Moves an amount from this screen by way of a bottom popup, a confirm dialog and a password
 * fragment, then reports the result. The user types an amount, picks a money type in the popup
 * (which sets moneyType), confirms in MessageDialog, and enters a password in PayFragment, which
 * calls viewModel.pushRate. When pushRate emits, the fragment refreshes user info, tells
 * RateActivity to change data and posts "event_push_rate_in" on EventBus. It also refreshes on
 * "event_push_rate_out". The EventBus subscription runs from initData until onDestroy.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.MessageEvent
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.activity.RateActivity
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView

import kotlinx.android.synthetic.main.fragment_rate_in.*
import kotlinx.android.synthetic.main.pop_rate.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RateInFragment : BaseVMFragment<CommentViewModel>() {
    /**
     * Lateinit: built in initPop, so clicking tv_money_type before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popupWindow: PopupWindow
    private lateinit var pop: View
    private var useMoney: String? = null
    private var experienceMoney: String? = null
    /**
     * Sent as the second pushRate argument; the default "2" matches the experience option in the
     * popup, and the GDA option sets "1".
     */
    var moneyType = "2"
    /**
     * Fixed first argument of pushRate for every submission from this fragment.
     */
    val rateType = "1"

    companion object {
        fun newInstance(): RateInFragment {
            return RateInFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_rate_in

    }

    override fun initView(savedInstanceState: Bundle?) {
        initPop()
    }

    override fun initData() {
        // EventBus throws if this object is registered twice, so initData must not run again
        // before onDestroy unregisters it.
        EventBus.getDefault().register(this)
        viewModel.getUserInfo()
        // The labels are filled from the useMoney and experienceMoney fields, not from the emitted
        // value.
        viewModel.userInfoData.observe(this, Observer {
            tv_use_money.text = useMoney
            tv_experience_money.text = experienceMoney
        })
        viewModel.pushRate.observe(this, Observer {
            toast(it.msg)
            (activity as RateActivity).changeData()
            viewModel.getUserInfo()
            val eventBean =
                MessageEvent(
                    "event_push_rate_in"
                )
            // This fragment handles only "event_push_rate_out", so its own post does not loop back
            // into Event.
            EventBus.getDefault().post(eventBean)

        })
    }

    private fun initPop() {
        popupWindow = PopupWindow()
        pop = LayoutInflater.from(activity).inflate(R.layout.pop_rate, null)
        popupWindow.contentView = pop
        // -1 is MATCH_PARENT, so the popup covers the whole window in both directions.
        popupWindow.width = -1
        popupWindow.height = -1
        popupWindow.setBackgroundDrawable(null)
        // Neither focusable nor outside-touchable, so the popup closes only through its own three
        // text views.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        pop.tv_dismiss_name.click {
            popupWindow.dismiss()
        }
        // Each choice fills the amount field with that balance and sets moneyType to match the
        // label it shows.
        pop.tv_experience_name.click {
            popupWindow.dismiss()
            et_active_money.setText(experienceMoney)
            tv_money_type.text = "体验金"
            moneyType = "2"
        }
        pop.tv_gda_name.click {
            popupWindow.dismiss()
            et_active_money.setText(useMoney)
            tv_money_type.text = "可用GDA"
            moneyType = "1"
        }
    }

    override fun setListener() {
        et_active_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirrors every edit of the amount field into tv_rate_money as it is typed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_rate_money.text = s
            }
        })
        tv_money_type.click {
            popupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0)
        }
        tv_confirm.click {
            // Read once at click time; only emptiness is checked, so the raw text goes to pushRate
            // unchanged.
            val amount = et_active_money.text.toString()
            if (amount.isEmpty()) {
                toast("请输入数量")
                return@click
            }
            MessageDialog.Builder(activity)
                .setMessage("确认转入？")
                .setConfirm(getString(R.string.str_ok))
                .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: Dialog) {
                        // The password step starts only after the dialog is confirmed; the pay
                        // fragment is dismissed before the request is sent.
                        var payFragment = PayFragment()
                        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                            override fun onInputFinish(pwd: String) {
                                payFragment.dismiss()
                                viewModel.pushRate(
                                    rateType,
                                    moneyType,
                                    amount,
                                    pwd
                                )
                            }
                        })
                        payFragment.show(childFragmentManager, "Pay")
                    }

                    override fun onCancel(dialog: Dialog) {}
                }).show()
        }
    }

    /**
     * MAIN delivery lets the handler call the view model from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        // Messages other than "event_push_rate_out" are ignored.
        when (messageEvent.message) {
            "event_push_rate_out" -> {
                viewModel.getUserInfo()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initData.
        EventBus.getDefault().unregister(this)
    }
}
