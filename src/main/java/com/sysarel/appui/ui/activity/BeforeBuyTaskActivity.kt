/*
 * Shows one task item's details and buys it with a chosen currency after the user enters a
 * security password. One of the two `start` overloads passes the task bean under its own extra
 * key. `initData` fills the views from whichever bean arrived, registers observers on the view
 * model's account, brief and purchase LiveData, and starts the loads. `payType` is shared state:
 * the two currency options set it, and the buy button sends it to `buyGlove` together with the
 * bean's `scrollId` and the password.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.library.utils.IntentUtils
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_before_buy_task.*

class BeforeBuyTaskActivity : BaseVMActivity<TaskViewModel>() {

    private var payFragment: PayFragment? = null

    companion object {
        /**
         * Uses the extra key "data", which `initData` reads back as a `TaskBean`, so the two keys
         * must stay in sync.
         */
        fun start(context: Context, data: TaskViewModel.TaskBean) {
            val intent = Intent(context, BeforeBuyTaskActivity::class.java)
            intent.putExtra("data", data)
            IntentUtils.startActivity(intent)
        }

        /**
         * Uses the separate key "data2" so that `initData` can tell this bean type apart; for this
         * type the exchange counts are fetched later through `getTaskBrief`.
         */
        fun start(context: Context, data: TaskViewModel.MyTaskBean) {
            val intent = Intent(context, BeforeBuyTaskActivity::class.java)
            intent.putExtra("data2", data)
            IntentUtils.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_before_buy_task
    }

    // `df` formats to two decimals, for example 12.5 gives "12.50"; `df2` gives three decimals and
    // is used for the daily rate.
    private val df = DecimalFormat("#0.00")
    private val df2 = DecimalFormat("#0.000")
    private var mNum = 1
    private var mPrice = 9999.99
    // Starts at 2, matching the leaves price and unit that `initData` shows first; the currency
    // click handlers switch it between 2 and 1.
    private var payType = 2
    private var accountBean: MyAccountBean? = null
    private var bean: TaskViewModel.TaskBean? = null
    private var bean2: TaskViewModel.MyTaskBean? = null
    override fun initView(savedInstanceState: Bundle?) {}
    override fun initData() {
        intent?.run {
            bean = getSerializableExtra("data") as TaskViewModel.TaskBean?
            bean2 = getSerializableExtra("data2") as TaskViewModel.MyTaskBean?
            bean?.let {

                name.text = it.scrollName
                price.text = df.format(it.moneyPrice)
                power.text = "${df.format(it.scrollPower)}AA"
                valid_cycle.text = "${it.validCycle}天"
                // The daily rate is `scrollProfit` divided by `scrollCycle`, for example 30 / 10
                // is shown as "3.000/天".
                activation.text = "${df2.format(it.scrollProfit / it.scrollCycle)}/天"

                mPrice = it.moneyPrice
                can_exchange_num.text = "${it.haveNum}"
                can_exchange_max_num.text = "${it.buyNum}"
                price_in_leaves.text = "${it.coinPrice}"
                price_in_beans.text = "${it.moneyPrice}"
                // The shown amount and unit default to the leaves option, in line with the initial
                // `payType`.
                money.text = price_in_leaves.text
                unit.text = leaves.text
                bg.loadPNG(it.scrollIamge)
            }
            bean2?.let {

                name.text = it.scrollName
                price.text = df.format(it.moneyPrice)
                power.text = "${df.format(it.scrollPower)}AA"
                // This branch shows `scrollCycle` as the validity, while the `TaskBean` branch
                // shows `validCycle`.
                valid_cycle.text = "${it.scrollCycle}天"
                activation.text = "${df2.format(it.scrollProfit / it.scrollCycle)}/天"

                mPrice = it.moneyPrice

                price_in_leaves.text = "${it.coinPrice}"
                price_in_beans.text = "${it.moneyPrice}"
                money.text = price_in_leaves.text
                unit.text = leaves.text
                bg.loadPNG(it.scrollIamge)

                // The result arrives in the `taskBriefData` observer below, which fills in the
                // exchange counts this branch leaves unset.
                viewModel.getTaskBrief(it.scrollId)
            }


        }
        // Each observer is bound to this activity's lifecycle and updates views only when `data`
        // is non-null.
        viewModel.accountData.observe(this, Observer {
            it.data?.let {
                accountBean = it
                leaves_available.text = df.format(it.coinNum)
                beans_available.text = df.format(it.moneyNum)
            }
        })
        viewModel.getAccountBean()
        viewModel.taskBriefData.observe(this, Observer {
            it.data?.let {
                can_exchange_num.text = "${it.haveNum}"
                can_exchange_max_num.text = "${it.limitNum}"

            }
        })
        // A toast appears only for code 0, but the password is cleared after every result, so a
        // retry needs the password entered again.
        viewModel.buyGloveResult.observe(this, Observer {
            if (it.code == 0) {
                toast(it.msg)
            }
            password.setText("")
        })
        // Unchecks the other option by hand so that only one stays checked; the shown price, unit
        // and `payType` follow the choice.
        leaves.setOnClickListener {
            beans.isChecked = false
            money.text = price_in_leaves.text
            unit.text = leaves.text
            payType = 2
        }
        beans.setOnClickListener {
            leaves.isChecked = false
            money.text = price_in_beans.text
            unit.text = beans.text
            payType = 1
        }

    }

    override fun setListener() {
        titlebar.setListener { view, action, content ->
            if (action == 2) {
                onBackPressed()
            }
        }
        btn_buy.click {
            // With an empty password, no purchase request is sent.
            if (password.text.toString().isEmpty()) {
                toast("请输入安全密码")
                return@click
            }
            // Buys with whichever bean was received, using the `payType` currently selected.
            bean?.let {
                viewModel.buyGlove(it.scrollId, payType, password.text.toString())
            }
            bean2?.let {
                viewModel.buyGlove(it.scrollId, payType, password.text.toString())
            }
        }
    }

}
