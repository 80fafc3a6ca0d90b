/*
 * Lets the user convert an amount between two balances in either direction, previewing the result
 * as they type and submitting it behind a password dialog. initData observes two view-model
 * results. Fund info stores the FundBean and redraws through updateUI. A finished conversion shows
 * its message, clears the input and requests fund info again. isDefault picks the direction: the
 * turnTo icon flips it, and updateUI, the text watcher and commitData all read it. bean stays
 * unset until the first fund-info response, so each caller of updateUI and the text watcher checks
 * it first.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.viewmodel.QuickExchangeViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView

class ExchangeFragment : BaseVMFragment<QuickExchangeViewModel>() {
    /**
     * True selects the first direction, charged at chargeRate. False selects the reverse direction
     * at 1:1 with no fee.
     */
    private var isDefault = true
    private lateinit var bean: DealViewModel.FundBean

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        // The hasObservers guard stops a repeated initData from adding a second observer, which
        // would toast and reload twice per result.
        if (!viewModel.convertStarResult.hasObservers()) viewModel.convertStarResult.observe(this, Observer<BaseBean<Any>> {
            toast(it.msg)
            view!!.findViewById<EditText>(R.id.original).setText("")
            // Refreshes with the current bean first, if one has arrived. getFundInfo then reloads
            // balances, and updateUI runs again when they arrive.
            if (::bean.isInitialized) updateUI()
            viewModel.getFundInfo()
        })

        if (!viewModel.fundInfoData.hasObservers()) viewModel.fundInfoData.observe(this, Observer<BaseBean<DealViewModel.FundBean>> {
            it?.let {
                // A response with null data is ignored, so bean keeps its previous value or stays
                // unset.
                it.data?.apply {
                    bean = this
                    updateUI()
                }
            }
        })
        // Only requests the data. The UI is filled when the fundInfoData observer above receives
        // it.
        viewModel.getFundInfo()
    }

    override fun setListener() {
        super.setListener()
        val turnTo = view!!.findViewById<ImageView>(R.id.turnTo)
        turnTo.click {
            isDefault = !isDefault
            if (::bean.isInitialized) updateUI()
        }
        var text = view!!.findViewById<EditText>(R.id.original)
        text.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s?.isEmpty() == true) {
                    view!!.findViewById<TextView>(R.id.tv_tonum).text = ""
                } else if (this@ExchangeFragment::bean.isInitialized) {
                    // Text that does not parse, such as ".", returns here and leaves the preview
                    // unchanged.
                    var amount = s.toString().toFloatOrNull() ?: return
                    // With no chargeRate there is no preview at all. With a rate of 0.05 and an
                    // input of 100, the default direction shows (1 - 0.05) * 100 = 95 through
                    // getDouble_2. The reverse direction shows the input unchanged.
                    bean.chargeRate?.let { re ->
                        if (isDefault) {
                            //默认模式星钻转星币
                            view!!.findViewById<TextView>(R.id.tv_tonum).text =
                                ((1.0 - re) * amount).toDouble().getDouble_2()
                        } else {
                            view!!.findViewById<TextView>(R.id.tv_tonum).text =
                                amount.toDouble().getDouble_2()
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        view!!.findViewById<Button>(R.id.btn_exchange).setOnClickListener {
            val num: String? = view!!.findViewById<EditText>(R.id.original)?.text?.toString()
            if (isEmpty(num)) {
                toast("请输入要兑换的数量")
                return@setOnClickListener
            }
            // isEmpty above catches empty text, and this parse catches non-numeric text. Both show
            // the same prompt, and zero is rejected separately.
            var fNum = view!!.findViewById<EditText>(R.id.original).text.toString().toFloatOrNull()
            if (fNum == null) {
                toast("请输入要兑换的数量")
                return@setOnClickListener
            }
            if (fNum == 0.0f) {
                toast("要兑换的数量不能为0")
                return@setOnClickListener;
            }

            commitData(fNum)
        }
    }


    private fun updateUI() {
        // Clearing the input here fires afterTextChanged with empty text, which also clears
        // tv_tonum, so every refresh or direction toggle drops the amount and its converted value.
        view!!.findViewById<EditText>(R.id.original).setText("")
        // A missing chargeRate falls back to 0 for the displayed rate, giving 1:1. The fee line is
        // only rewritten when the rate exists, so otherwise it keeps its earlier text. For
        // example, a rate of 0.02 shows 0.98 and 2%.
        if (isDefault) {

            view!!.findViewById<TextView>(R.id.exchangeRate).text =
                "汇率:   1 星钻 ≈ " + "${(1 - (bean.chargeRate ?: 0f)).toDouble().getDouble_2()}" + " 星币"
            view!!.findViewById<TextView>(R.id.tv_name_coin).text = "星钻"
            view!!.findViewById<TextView>(R.id.tv_name_money).text = "星币"
            view!!.findViewById<TextView>(R.id.tv_tonum_name).text = "星币"
            view!!.findViewById<TextView>(R.id.tv_num_name).text = "星钻"
            view!!.findViewById<TextView>(R.id.tv_ableNum).text =
                "可用数量：" + "${bean.moneyNum?.let { it.toDouble().getDouble_2() } ?: 0.0}" + " 星钻"
            bean.chargeRate?.let {
                view!!.findViewById<TextView>(R.id.tv_shouxu_rate).text =
                    "手续费用：" + (it * 100).toDouble().getDouble_2() +"%"
            }
        } else {
            view!!.findViewById<TextView>(R.id.exchangeRate).text = "汇率:   1 星币 ≈ 1 星钻"
            view!!.findViewById<TextView>(R.id.tv_name_coin).text = "星币"
            view!!.findViewById<TextView>(R.id.tv_name_money).text = "星钻"
            view!!.findViewById<TextView>(R.id.tv_tonum_name).text = "星钻"
            view!!.findViewById<TextView>(R.id.tv_num_name).text = "星币"
            // The reverse direction shows coinNum as the available amount, where the default
            // direction shows moneyNum.
            view!!.findViewById<TextView>(R.id.tv_ableNum).text =
                "可用数量：" + "${bean.coinNum?.let { it.toDouble().getDouble_2() } ?: 0.0}" + " 星币"
            view!!.findViewById<TextView>(R.id.tv_shouxu_rate).text = "手续费用：0%"
        }
    }

    /**
     * 弹出安全密码框，输入后提交兑换
     *
     * @param num 金额
     */
    private fun commitData(num: Float) {
        val bundle = Bundle()
        val payFragment = PayFragment()
        payFragment.arguments = bundle
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(psw: String?) {
                // The dialog closes before the password is checked, so an empty entry means
                // pressing exchange again.
                payFragment.dismiss()
                if (isEmpty(psw)) {
                    toast("安全密码不能为空")
                    return
                }
                psw?.let {
                    // isDefault is read when the password is entered, not when the dialog opened.
                    // Type 1 is sent for the default direction and 2 for the reverse, with num
                    // fixed when commitData was called.
                    if (isDefault) {//星钻转星币
                        viewModel.converStarToXMB(1, num, it)
                    } else {
                        viewModel.converStarToXMB(2, num, it)
                    }
                }
            }
        })
        payFragment.show(childFragmentManager, "Pay")
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; nothing here reads arguments.
         */
        fun newInstance(): ExchangeFragment {
            val fragment = ExchangeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_exchange
    }


}
