/*
 * Fills four text views with text from the view model: initView observes managementInfo1 to
 * managementInfo4, and initData calls getAcceptanceManagementInfo, whose results reach the views
 * only through those observers.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.AcceptanceViewModel
import kotlinx.android.synthetic.main.activity_acceptance_management.*

class AcceptanceManagementActivity : BaseVMActivity<AcceptanceViewModel>() {
    override fun getLayoutResId() = R.layout.activity_acceptance_management
    override fun initView(savedInstanceState: Bundle?) {
        // Each observer writes its value straight into one view, so a later value replaces the
        // earlier text.
        viewModel.managementInfo1.observe(this) {
            tv_acceptance_management_1.text = it
        }
        viewModel.managementInfo2.observe(this) {
            tv_acceptance_management_2.text = it
        }
        viewModel.managementInfo3.observe(this) {
            tv_acceptance_management_3.text = it
        }
        viewModel.managementInfo4.observe(this) {
            tv_acceptance_management_ruler_des.text = it
        }
        // Tapping et1 or et2 turns on that field's cursor; nothing here turns it off again.
        et1.setOnClickListener {  et1.isCursorVisible = true}
        et2.setOnClickListener {  et2.isCursorVisible = true}
    }

    override fun initData() {
        viewModel.getAcceptanceManagementInfo()
    }

    override fun setListener() {
        //返回
        click(iv_back) {
            onBackPressed()
        }
    }
}
