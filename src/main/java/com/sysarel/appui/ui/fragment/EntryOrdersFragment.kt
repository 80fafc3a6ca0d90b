/*
 * Shows a form for publishing a trade order, with labels chosen by the "type" argument, and keeps
 * a live total of quantity times price less a configured rate. initView reads the type, creates
 * the countdown and wires the views. initData observes config values: COIN_PRICE triggers a
 * TRADE_PRICE_FLOAT request, and together they fill the price range. Tapping the code button runs
 * a captcha, then starts a 60-second countdown and requests an SMS code. Submitting checks the
 * fields, asks for confirmation, collects a payment password and calls pushTrade, whose result is
 * shown as a toast and closes the activity on code 0.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.dingxiang.mobile.captcha.DXCaptchaEvent
import com.dingxiang.mobile.captcha.DXCaptchaListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.safe.CaptchaDialog
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.PreferenceCache
import kotlinx.android.synthetic.main.fragment_entry_orders.*

class EntryOrdersFragment : BaseVMFragment<DealViewModel>() {

    // initView overwrites this from the arguments, defaulting to 0; with 0 neither label branch
    // runs and the layout's own texts stay. The value is also passed to pushTrade as given.
    internal var type = 1
    // Created in initView, cancelled and cleared in onDestroyView, because its callbacks write to
    // tv_code.
    private var time: TimeCount? = null
    // Fraction taken off the total. It stays 0.0 until a TRADE_RATE config arrives, so until then
    // the total is just quantity times price.
    private var rate = 0.0
    // Market price kept as a two-decimal string from COIN_PRICE; it is the lower bound of the
    // shown price range and the base of the upper bound.
    private var market = "0.00"

    override fun getLayoutRes(): Int {
        return R.layout.fragment_entry_orders
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // For example, newFragment(2) stores 2, which selects the second label set below.
        type = arguments?.getInt("type", 0) ?: 0
        // 60 000 ms ticking every 1 000 ms, so TimeCount counts the code button down in whole
        // seconds.
        time = TimeCount(60000, 1000)
        initMyView()
    }
    private fun initMyView() {
        val phone = PreferenceCache.getPhone()
        if (phone != null) {
            tv_phone.setText("手机号：$phone")
        }
        if (type == 2) {//求赠
            tv_price_title_name.setText("求赠参数")
            tv_num_title_name.setText("求赠数量")
            et_num.setHint("请输入求赠数量")
            et_price.setHint("请输入求赠参数")
            tv_commit.setText("发布求赠")
            tv_commit.setBackgroundResource(R.drawable.bg_btn_green)
        } else if (type == 1) {
            tv_price_title_name.setText("赠送参数")
            tv_num_title_name.setText("赠送数量")
            et_num.setHint("请输入赠送数量")
            et_price.setHint("请输入赠送参数")
            tv_commit.setText("发布赠送")
            tv_commit.setBackgroundResource(R.drawable.bg_btn_red)
        }
        // Total is (1 - rate) * quantity * price, then passed through getDouble_2. For example,
        // rate 0.05, quantity 10 and price 2 give 19.0 before that formatting.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text, or text starting with ".", shows 0 instead of being parsed.
                if (isEmpty(s.toString()) || s.toString().startsWith(".")) {
                    tv_total.setText("0")
                } else {
                    if (!isEmpty(et_num.text.toString()) && !et_num.text.toString().startsWith(".")) {
                        tv_total.setText("${((1 - rate) * et_num.text.toString().toDouble() * et_price.text.toString().toDouble()).getDouble_2()}")
                    } else {
                        tv_total.setText("0")
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        // Same formula as the price watcher. Each watcher reads both fields, so editing either one
        // refreshes the total.
        et_num.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isEmpty(s.toString()) || s.toString().startsWith(".")) {
                    tv_total.setText("0")
                } else {
                    if (!isEmpty(et_price.text.toString()) && !et_price.text.toString().startsWith(".")) {
                        tv_total.setText("${((1 - rate) * et_num.text.toString().toDouble() * et_price.text.toString().toDouble()).getDouble_2()}")
                    } else {
                        tv_total.setText("0")
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Opens the captcha only when a phone number is cached; otherwise the tap does nothing.
        tv_code.click {
            val phone = PreferenceCache.getPhone()
            if (phone != null) {
                showDialog(phone)
            }
        }
        // The checks run in order: price, price format, quantity, quantity format, SMS code. The
        // first failure shows a toast and stops the submit.
        tv_commit.click {
            if (isEmpty(et_price.text.toString())) {
                toast("请输入参数")
                return@click
            }
            if (et_price.text.toString().startsWith(".")) {
                toast("参数的输入格式不正确")
                return@click
            }
            if (isEmpty(et_num.text.toString())) {
                toast("请输入数量")
                return@click
            }
            if (et_num.text.toString().startsWith(".")) {
                toast("数量的输入格式不正确")
                return@click
            }

            if (isEmpty(et_code.text.toString())) {
                toast("请输入短信验证码")
                return@click
            }
            MessageDialog.Builder(context as FragmentActivity?)
                    .setTitle("提示")
                    .setMessage("确认发布${if (type == 2) "求赠" else "赠送"}" + "${et_num.text.toString()} 茶叶？")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: Dialog?) {
                            val bundle = Bundle()
                            val fragment = PayFragment()
                            fragment.arguments = bundle
                            // Field values are read only when the password is entered, so edits
                            // made while the payment sheet is open are what get submitted.
                            fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                override fun onInputFinish(pwd: String?) {
                                    fragment.dismiss()
                                    viewModel.pushTrade(type, et_price.text.toString(), et_num.text.toString(), et_code.text.toString(), pwd!!)
                                }
                            })
                            fragment.show(childFragmentManager, "Pay")
                        }

                        override fun onCancel(dialog: Dialog?) {

                        }

                    }).show()
        }
    }

    override fun initData() {
        super.initData()
        // Every result shows its message; only code 0 closes the host activity.
        viewModel.pushTradeData.observe(this, Observer {
            toast(it.msg)
            if (it.code == 0) {
                activity?.finish()
            }
        })
        // One LiveData carries several config keys, told apart by tag.
        viewModel.configTagData.observe(this, Observer {
            if (TextUtils.equals(it.tag, "TRADE_RATE")) {
                if (it != null) {
                    it.data?.let {
                        rate = it.toString().toDouble()
                    }
                }
            } else if (TextUtils.equals(it.tag, "COIN_PRICE")) {
                if (it != null) {
                    it.data?.let {
                        market = it.toString().getDouble_2()
                        // TRADE_PRICE_FLOAT is requested only after market is set, because the
                        // range below is computed from market.
                        viewModel.getConfig("TRADE_PRICE_FLOAT")
                    }
                }
            } else if (TextUtils.equals(it.tag, "TRADE_PRICE_FLOAT")) {
                if (it != null) {
                    it.data?.let {
                        // The range runs from market to (1 + float) * market. For example, market
                        // 2.00 and float 0.1 give 2 and 2.2, each written with doubleToStr(3).
                        val min = 1 * market.toDouble()
                        val max = (1 + it.toString().toDouble()) * market.toDouble()
                        tv_market_price.setText("${min.doubleToStr(3)}~${max.doubleToStr(3)}")
                    }
                }
            }
        })
        // Starts the COIN_PRICE then TRADE_PRICE_FLOAT chain.
        viewModel.getConfig("COIN_PRICE")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Handler().postDelayed(Runnable {
            }, 300)
        }
    }
    // A captcha must pass before an SMS code is requested; the token it returns goes with the SMS
    // request.
    fun showDialog(phone: String) {
        //验证码
        val dialog = CaptchaDialog(context!!)
        dialog.setListener(object : DXCaptchaListener {
            override fun handleEvent(webView: WebView?, dxCaptchaEvent: DXCaptchaEvent?, args: Map<String, String>?) {
                Log.e("CaptchaDialog", "dxCaptchaEvent:${dxCaptchaEvent}")
                when (dxCaptchaEvent) {
                    DXCaptchaEvent.DXCAPTCHA_SUCCESS -> {
                        if (args != null) {
                            // A missing token falls back to an empty string. On success the dialog
                            // closes, the countdown starts and the SMS request is sent with the
                            // phone number.
                            var token = args["token"] ?: ""
                            toast("验证成功")
                            dialog.dismiss()
                            time?.start()
                            viewModel.getSmsCode(phone, 5, token)
                        }
                    }
                    DXCaptchaEvent.DXCAPTCHA_FAIL -> {
                        toast("验证失败")
                    }
                    else -> {}
                }
            }
        })
        dialog.init(Gravity.BOTTOM)
        // Avoids showing the same dialog twice.
        if (!dialog.isShowing) {
            dialog.show()
        }
    }
    // Resets the code button and cancels the timer before the views go away, so no later tick
    // writes to a destroyed view.
    override fun onDestroyView() {
        time?.onFinish()
        time?.cancel()
        time = null
        super.onDestroyView()
    }

    // Inner class, so it can reach the fragment's views; tv_code is null-checked because the view
    // may already be gone.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tv_code?.isClickable = true
            tv_code?.setText("获取")
        }

        /**
         * Shows the remaining whole seconds and blocks taps. For example, 59 400 ms left shows
         * "59s".
         */
        override fun onTick(millisUntilFinished: Long) {
            tv_code?.isClickable = false
            tv_code?.setText("${(millisUntilFinished / 1000)}s")
        }
    }

    companion object {
        /**
         * Puts the type into the arguments, where initView reads it back.
         */
        fun newFragment(type: Int): EntryOrdersFragment {
            val fragment = EntryOrdersFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
