/*
 * Shows a static verification-success screen: it inflates its layout, loads no data, and closes
 * itself through its title bar.
 */
package com.sysarel.yxz.model.verified

import android.os.Bundle
import android.view.View
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class VerifiedSuccessActivity : BaseVMActivity<MineViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_verified_success
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(CommonTitleBar.OnTitleBarListener { v: View?, action: Int, extra: String? ->
            if (action == 2) {
                onBackPressed()
            }
        })
    }
}
