/*
 * Shows a seller's payee name, bank name, account number and payeeUrl as text, taken from a
 * TradePay passed under the "bean" extra. The intent helper writes that key and initView reads it
 * back, so the two keys must match. Tapping the account number copies it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.model.bean.TradePay
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.mvplib.widget.CTitleBar

/**
 * 卖家银行信息
 * */
class SellerBankInfoActivity : BaseVMActivity<NoViewModel>() {
    companion object {
        /**
         * The "bean" key here must match the one passed to getSerializableExtra in initView.
         */
        fun intent(context: Context, bean: TradePay) {
            val intent = Intent(context, SellerBankInfoActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            // 2: left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }
        (intent.getSerializableExtra("bean") as TradePay).let {
            // Each view is set only for a non-null field, so a missing field leaves the layout's
            // default text in place.
            it?.payeeName?.let {
                findViewById<TextView>(R.id.tv_name).text = it
            }
            it?.bankName?.let {
                findViewById<TextView>(R.id.tv_bank_name).text = it
            }
            it?.payeeAccount?.let {
                findViewById<TextView>(R.id.tv_bank_num).text = it
            }
            it?.payeeUrl?.let {
                // payeeUrl is shown as plain text here, while SellerWxZfbInfoActivity loads the
                // same field as an image.
                findViewById<TextView>(R.id.tv_bank_address).text = it
            }
        }

        findViewById<TextView>(R.id.tv_bank_num).click {
            // Copies the text currently shown, which is the layout default if payeeAccount was
            // null.
            copyText(findViewById<TextView>(R.id.tv_bank_num).text)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_seller_bank
    }

    override fun initData() {
    }

}
