/*
 * Shows whether three payee accounts are bound, and opens the add or edit screen for each one. On
 * every resume it asks the view model to reload the list. The observer then resets all three
 * labels and beans, and marks each entry by its payeeType. Click handlers read the stored beans
 * when tapped, so they pass the latest load's entry, or null when unbound.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.network.entity.PayWayBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.mvplib.widget.CTitleBar

class PayWayActivity : BaseVMActivity<MineViewModel>() {

    /**
     * These fields hold the entries from the latest list for payeeType 1, 2 and 3; null means the
     * list had no matching entry.
     */
    private var zfbBean: PayWayBean? = null
    private var wxBean: PayWayBean? = null
    private var bankBean: PayWayBean? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_way
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            // action 2: back button in the title bar
            if (action == 2) {
                onBackPressed()
            }
        }
    }

    override fun initData() {
        viewModel.payWayListData.observe(this) {
            // An empty or null list leaves the labels and beans unchanged from the previous load.
            if (!ObjectUtils.isEmpty(it)) {
                findViewById<TextView>(R.id.tv_bank_status).text = "未绑定"
                findViewById<TextView>(R.id.tv_zfb_num).text = "未绑定"
                findViewById<TextView>(R.id.tv_wx_num).text = "未绑定"
                // These are cleared first, so an account missing from the new list no longer shows
                // as bound.
                zfbBean = null
                wxBean = null
                bankBean = null
                // If two entries share a payeeType, the later one replaces the earlier one.
                for (i in 0 until it.size) {
                    when (it[i].payeeType) {
                        1->{
                            zfbBean = it[i]
                            findViewById<TextView>(R.id.tv_zfb_num).text = "已绑定"
                        }
                        2->{
                            wxBean = it[i]
                            findViewById<TextView>(R.id.tv_wx_num).text = "已绑定"                        }
                        3->{
                            bankBean = it[i]
                            findViewById<TextView>(R.id.tv_bank_status).text = "已绑定"
                        }
                    }
                }
            }
        }
        findViewById<FrameLayout>(R.id.bankpay).click {
            // The second argument is 0 for bank, 1 for Alipay and 2 for WeChat, which differs from
            // the payeeType numbers used above.
            AddPayWayActivity.startIntent(this,0,bankBean)
        }
        findViewById<FrameLayout>(R.id.alipay).click {
            AddPayWayActivity.startIntent(this,1,zfbBean)
        }
        findViewById<FrameLayout>(R.id.wechatpay).click {
            AddPayWayActivity.startIntent(this,2,wxBean)
        }
    }


    override fun onResume() {
        super.onResume()
        // This reloads on every resume, so the labels refresh after returning from another screen.
        viewModel.getPayWayData()
    }
}
