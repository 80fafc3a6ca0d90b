/*
 * Withdrawal screen: it shows the available coin balance, takes an amount and asks for a payment
 * password in a PayFragment dialog. Only then does it submit both through MineViewModel, and it
 * closes once the view model posts a result. The destination passed to startIntent only prefixes
 * the title.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_cash.*

/**
 * 提现
 */
class CashActivity : BaseVMActivity<MineViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_cash
    }

    private var title = ""

    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("destination")
        titlebar.centerTextView.text = "${title}提现"
        titlebar.setListener { v, action, extra ->
            // 2: left button (back)
            if (action == 2) {
                onBackPressed()
            }
            // 3: right text (records)
            if (action == 3) {
                CashRecordActivity.startIntent(this, 1, "记录")
            }
        }

        tv_commit.click {
            // Only a blank entry is rejected here; otherwise the text goes to pushCash exactly as
            // typed.
            var num = et_num.text.toString()
            if (num.isBlank()) {
                toast("请输入数量")
                return@click
            }
            val bundle = Bundle()
            val dialogFragment = PayFragment()
            dialogFragment.arguments = bundle
            // The request waits for the password: the callback gets the typed password as it,
            // closes the dialog and sends it with the amount read when the button was tapped.
            dialogFragment.setPaySuccessCallBack(PayPwdView.InputCallBack {
                dialogFragment.dismiss()
                viewModel.pushCash(num, it)
            })
            //弹窗
            dialogFragment.show(
                supportFragmentManager, "Pay"
            )
        }


    }

    override fun initData() {
        // A non-null result shows its message and closes the screen; a null value is ignored.
        viewModel.cashResult.observe(this, Observer {
            it?.run {
                toast(it.msg)
                finish()
            }
        })

        // Refills the balance field from balanceCoin on every account update; getAccountBean below
        // asks for the first one.
        viewModel.userAccountData.observe(this, Observer {
            it?.run {
                et_ablemoney.text = balanceCoin.toString()
            }
        })
        viewModel.getAccountBean()
    }

    //启动方式
    companion object {
        fun startIntent(
            context: Context,
            destination: String
        ) {
            val intent = Intent(context, CashActivity::class.java)
            intent.putExtra("destination", destination)
            IntentUtils.startActivity(intent)
        }
    }
}
