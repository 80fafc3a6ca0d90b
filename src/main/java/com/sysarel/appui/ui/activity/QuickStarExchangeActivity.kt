/*
 * Converts star diamonds into star coins, starting from a FundBean that the caller passes under
 * "fundBean" for the rate and the available balance. While the user types, the watcher shows the
 * converted amount and warns when it exceeds the balance. The exchange button checks the amount
 * and password before asking the view model to convert. Each emission of convertStarResult is
 * toasted, and the entered amount is deducted from the local balance, displayed and saved through
 * PreferenceCache.
 */
package com.sysarel.appui.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.viewmodel.QuickExchangeViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/***
 * 迅速兑换界面
 */
class QuickStarExchangeActivity : BaseVMActivity<QuickExchangeViewModel>() {
    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Because of the cast, a missing "fundBean" extra throws here instead of leaving bean
        // null.
        this.bean = intent.getParcelableExtra<DealViewModel.FundBean>("fundBean") as DealViewModel.FundBean
        findViewById<TextView>(R.id.exchangeRate).text = "1 星钻 = " + bean.chargeRate + " 星币"
        findViewById<TextView>(R.id.availableQuantity).text = "星钻可用数量：" + bean.moneyNum
        findViewById<EditText>(R.id.original).requestFocus()
    }

    /**
     * Being lateinit, any read before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bean: DealViewModel.FundBean
    override fun getLayoutResId(): Int {
        return R.layout.activity_quick_star_exchange
    }

    override fun initData() {
        (viewModel as QuickExchangeViewModel).convertStarResult.observe(this,
            object : Observer<BaseBean<Any>> {
                @SuppressLint("SetTextI18n")
                override fun onChanged(bean: BaseBean<Any>) {
                    toast(bean.msg)
                    // With a null moneyNum the message still shows, but nothing is deducted,
                    // shown, cleared or saved.
                    this@QuickStarExchangeActivity.bean.moneyNum?.let {
                        // A balance of 100 with 30 entered becomes 70, which is then stored as
                        // "70".
                        this@QuickStarExchangeActivity.bean.moneyNum =
                            it - findViewById<EditText>(R.id.original).text.toString()
                                .toInt()
                        findViewById<TextView>(R.id.availableQuantity).text =
                            "星钻可用数量：" + this@QuickStarExchangeActivity.bean.moneyNum
                        // Clearing the input fires afterTextChanged with empty text, which returns
                        // early, so the result field keeps its last value.
                        findViewById<EditText>(R.id.original).setText("")
                        PreferenceCache.putMoneyNum(this@QuickStarExchangeActivity.bean.moneyNum.toString())
                    }
                }
            })
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titleBar).setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        findViewById<EditText>(R.id.original).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Empty text stops here, and text that is not a number, such as "." or "-", stops
                // on the next line; either way the result field is left unchanged.
                if (s != null && s.isEmpty()) return
                val i = s.toString().toFloatOrNull() ?: return
                val x = bean.chargeRate?.toFloat()

                x?.let {
                    // A rate of 10 with 5 entered shows "50.0", since a Float is printed.
                    findViewById<TextView>(R.id.result).text = (it.times(i)).toString()
                }
                // This only warns; the button handler blocks the exchange itself. A null balance
                // counts as 0, so any positive input warns.
                if (i > (bean.moneyNum?.toFloat()?:0f)) {
                    toast("已超过可用星钻数")
                }
            }

        })
        findViewById<Button>(R.id.btn_exchange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blank or unparsable input becomes 0 and gets the same prompt as an explicit
                // zero.
                val exchangeNum = findViewById<EditText>(R.id.original).text.toString().toFloatOrNull() ?: 0f
                if (exchangeNum == 0f) {
                    toast("请输入要兑换的星钻数量")
                    return
                }
                if (exchangeNum > (bean.moneyNum?.toFloat()?:0f)) {
                    toast("兑换的星钻数量已超过可用星钻数")
                    return
                }
                val password = findViewById<EditText>(R.id.edtPassword).text.toString()
                if (TextUtils.isEmpty(password)) {
                    toast("安全密码不可为空哦")
                    return
                }
                // Runs only after the amount, balance and password checks have all passed in that
                // order; the result returns through convertStarResult.
                viewModel.converStarToXMB(1, exchangeNum, password)
            }
        })

    }
}
