/*
 * Shows the utility-payment screen, which has no view model logic, so initView and initData are
 * empty. Tapping the bill image opens RechargeBillActivity, and the title bar's left button goes
 * back.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.View
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_life_service.*

/**
 * @description 生活缴费
 */
class LifeServiceActivity : BaseVMActivity<NoViewModel>() {


    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setListener() {

        // Starts the next screen by class only, so RechargeBillActivity receives no extras from
        // here.
        iv_bill.click {
            IntentUtils.startActivity(RechargeBillActivity::class.java)
        }

        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // 2: left button of the title bar
                if (action == 2) {
                    this@LifeServiceActivity.onBackPressed()
                }
            }

        })
    }

    override fun initData() {
    }

    override fun getLayoutResId(): Int = R.layout.activity_life_service


}
