/*
 * Lets the user enter an amount to place into one financing plan and submits it after a password
 * step. initView copies the plan's id and min/max limits from the intent record into fields.
 * initData requests the coin balance and registers three observers: the balance, the submit result
 * and the rule text. The confirm button checks the amount in a fixed order: not empty, a multiple
 * of 100, at least the minimum, at most the maximum. Only then does a confirmation dialog open a
 * PayFragment, whose password callback calls pushFinanc with the coin name from the balance
 * observer.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_coin_buy.*

/**
*开始理财界面
*/
class CoinBuyActivity : BaseVMActivity<CommentViewModel>() {
    // Set by the coinBuy observer; until that data arrives, submission falls back to "GDA".
    var coinNames: String? = null
    var financIds: String? = null
    // Limits copied from the record; a null minimum is checked as 0.0 and a null maximum as
    // 9.999999999999E16.
    var minNum: Double? = null
    var maxNum: Double? = null
    companion object {
        /**
         * The record travels as the "bean" extra and is read back in initView.
         */
        fun intent(context: Context, bean: RateListBean.Record) {
            val intent = Intent(context, CoinBuyActivity::class.java)
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }
    }

    private var bean: RateListBean.Record? = null

    override fun getLayoutResId(): Int = R.layout.activity_coin_buy

    override fun initView(savedInstanceState: Bundle?) {
        // Reads the record put in by intent(); the let block copies the plan id and limits that
        // the confirm handler needs.
        bean = intent.getSerializableExtra("bean") as RateListBean.Record
        bean?.let {
            tv_name.text = it.financName
            // The cycle number is shown with a day suffix, e.g. 30 becomes "30天".
            tv_time.text = it.financCycle.toString() + "天"
            financIds = it.financId
            minNum = it.financMin
            maxNum = it.financMax
        }
    }

    override fun initData() {
        // Requests the balance with the argument "1"; the result arrives through the coinBuy
        // LiveData observed below.
        viewModel.coinBuy("1")
        viewModel.coinBuy.observe(this, Observer {
            // The balance is shown with doubleToStr(8).
            tv_money.text = it.coinNum.doubleToStr(8)
            coinNames = it.coinName
        })
        viewModel.pushFinanc.observe(this, Observer {
           // After a submit result, the amount field is emptied and unfocused, and the server
           // message is shown.
           et_num.setText("")
           et_num.clearFocus()
           toast(it.msg)
        })
        // The selectRule result only opens a dialog with fixed text; the returned data is not
        // displayed.
        viewModel.ruleData.observe(this, Observer {

            MessageDialog.Builder(this)
                    .setTitle("123")
                    .setMessage("如何获得GDA？")
                    .setCancel("")
                    .setConfirm("知道了")
                    .setListener(object : MessageDialog.OnListener {

                        override fun onConfirm(dialog: Dialog?) {
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .show()
        })
    }

    override fun setListener() {
        titlebar.setListener { v: View?, action: Int, extra: String? ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        // Asks for rule "14", which triggers the ruleData observer above.
        tv_rule.click {
            viewModel.selectRule("14")
        }

        tv_confirm.click {
            // The trimmed text is kept as a string and passed on unchanged to pushFinanc.
            val num = et_num.text.toString().trim()
            if (num.isEmpty()) {
                toast("请输入数量")
            }else {
                // Non-numeric text gives null, which is not 0.0, so it is rejected here; "250"
                // gives 50.0 and is rejected, while "300" gives 0.0 and passes.
                if (num.toDoubleOrNull()?.rem(100) != 0.0){
                    toast("理财数量必须是100的整数倍")
                }else {
                    // With minNum 500.0, an entry of "400" stops here.
                    if (num.toDouble()<(minNum?:0.0)){
                        toast("理财数量小于最小数量" + minNum?.doubleToStr(8))
                    }else{
                        // With maxNum null, any amount up to 9.999999999999E16 passes.
                        if (num.toDouble()>(maxNum?:9.999999999999E16)){
                            toast("理财数量超过最大数量" + maxNum?.doubleToStr(8))
                        }else{

                            MessageDialog.Builder(this)
                                .setMessage("确认买入？")
                                .setConfirm(getString(R.string.str_ok))
                                .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                                .setListener(object : MessageDialog.OnListener {

                                    override fun onConfirm(dialog: Dialog) {
                                        // A new PayFragment is made on each confirmation; once the
                                        // password is fully entered, it is dismissed and the
                                        // purchase is sent.
                                        val payFragment = PayFragment()
                                        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                            override fun onInputFinish(psd: String) {
                                                payFragment.dismiss()
                                                // An empty plan id is sent if the record had none.
                                                viewModel.pushFinanc(coinNames?:"GDA", num, financIds?:"",psd)
                                            }
                                        })
                                        payFragment.show(supportFragmentManager, "Pay")
                                    }

                                    override fun onCancel(dialog: Dialog) {

                                    }
                                }).show()
                        }
                    }
                }
            }

        }

    }
}
