/*
 * Lets the user transfer out an entered amount after an empty check, a confirmation dialog and a
 * password entry, and keeps the shown user info current through EventBus messages. initData
 * registers with EventBus and observes the view model. setListener wires the input mirror and the
 * confirm button. When a submission result arrives, the pushRate observer refreshes the host
 * activity and the user info, then broadcasts event_push_rate_out. The registration in initData is
 * paired with unregistering in onDestroy.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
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
import kotlinx.android.synthetic.main.fragment_rate_out.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RateOutFragment : BaseVMFragment<CommentViewModel>() {
    /**
     * rateType and moneyType are passed unchanged as the first two arguments of every pushRate
     * call from this fragment.
     */
    val rateType = "2"
    var moneyType = "3"
    override fun getLayoutRes() = R.layout.fragment_rate_out
    override fun initData() {
        EventBus.getDefault().register(this)
        viewModel.getUserInfo()
        viewModel.userInfoData.observe(this, Observer { it
        })
        // Handles a submission result: it shows msg and casts the host to RateActivity, which
        // throws if the fragment sits in another activity. It then reloads user info and notifies
        // other subscribers.
        viewModel.pushRate.observe(this, Observer {
            toast(it.msg)
            (activity as RateActivity).changeData()
            viewModel.getUserInfo()
            EventBus.getDefault().post(MessageEvent("event_push_rate_out"))
        })
    }

    override fun setListener() {
        et_active_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Copies the amount field into tv_gda_money on each edit, as it is typed.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_gda_money.setText(s)
            }
        })
        tv_confirm.click {
            // num is captured here and used later inside the password callback, so the amount sent
            // is the text at the moment of the click.
            val num = et_active_money.text.toString()

            // Only an empty string is rejected here; the amount gets no other check.
            if (num.isEmpty()) {
                toast("请输入数量")
                return@click
            }
            MessageDialog.Builder(activity)
                .setMessage("确认转出？")
                .setConfirm(getString(R.string.str_ok))
                .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                .setListener(object :MessageDialog.OnListener{
                    override fun onConfirm(dialog: Dialog) {
                        val payFragment = PayFragment()
                        // The password entered in PayFragment arrives as psd; the pay dialog is
                        // dismissed before the request is sent.
                        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                            override fun onInputFinish(psd: String) {
                                payFragment.dismiss()
                                viewModel.pushRate(rateType,moneyType,num,psd)
                            }

                        })
                        payFragment.show(childFragmentManager,"Pay")
                    }
                    override fun onCancel(dialog: Dialog) {}
                })
                .show()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: MessageEvent) {
        // Only event_push_rate_in triggers a reload; other messages, including this fragment's own
        // event_push_rate_out, are ignored.
        when(event.message){
            "event_push_rate_in"->viewModel.getUserInfo()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    companion object {
        fun newInstance(): RateOutFragment {
            return RateOutFragment()
        }
    }
}
