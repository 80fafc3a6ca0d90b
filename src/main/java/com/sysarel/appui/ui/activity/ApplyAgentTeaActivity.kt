/*
 * Shows and submits an application form with phone, name, ID number and address fields. initData
 * registers observers, then requests the current application status. The status fills the form;
 * for status 1 or 2 it makes the fields read-only and hides the submit button, and status 1 also
 * shows a status panel with the creation time. Submitting checks each field, calls applyTea, shows
 * the returned message and finishes on code 0.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_agent_tea_apply.*

/**
 * 申请团长
 */
class ApplyAgentTeaActivity : BaseVMActivity<MineViewModel>() {

    companion object {
        /**
         * Starts the screen through IntentUtils without asking for a result.
         */
        fun intent(context: Context, type: Int) {
            val intent = Intent(context, ApplyAgentTeaActivity::class.java)
            intent.putExtra("type", type)
            IntentUtils.startActivity(intent)
        }
    }

    override fun initData() {
        viewModel.applyTeaStatus.observe(this, Observer<MineViewModel.MyPartnerBean> {
            it?.let {
                et_phone.setText(it.phoneNum)
                et_name.setText(it.realName)
                et_card.setText(it.cardNum)
                et_address.setText(it.addressInfo)
                // Any other status leaves the fields editable and the submit button visible.
                when (it.applyStatus) {
                    1 -> {
                        // TYPE_NULL blocks keyboard input, so the loaded values can't be changed.
                        et_phone.inputType = InputType.TYPE_NULL
                        et_name.inputType = InputType.TYPE_NULL
                        et_card.inputType = InputType.TYPE_NULL
                        et_address.inputType = InputType.TYPE_NULL
                        upgrade.visibility = View.GONE
                        ll_status.visibility = View.VISIBLE
                        tv_time.text = it.createTime
                    }
                    2 -> {
                        et_phone.inputType = InputType.TYPE_NULL
                        et_name.inputType = InputType.TYPE_NULL
                        et_card.inputType = InputType.TYPE_NULL
                        et_address.inputType = InputType.TYPE_NULL
                        upgrade.visibility = View.GONE
                    }
                }
            }
        })
        viewModel.applyTeaResult.observe(this, Observer<BaseBean<Any>> {
            toast(it.msg)
            // Only code 0 closes the screen; on any other code the form stays open after the
            // message so it can be corrected.
            if (it.code == 0) {
                finish()
            }
        })
        // The status request is made after both observers are registered in this method.
        viewModel.applyTeaStatus()
    }

    override fun initView(savedInstanceState: Bundle?) {

    }


    override fun setListener() {
        titleBar.setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> onBackPressed()
            }
        }
        upgrade.click {
            var phone = et_phone.text.toString()
            var name = et_name.text.toString()
            var card = et_card.text.toString()
            var address = et_address.text.toString()
            // Checks run in form order and stop at the first empty field, so only one prompt shows
            // at a time.
            if (isEmpty(phone)) {
                toast("请输入手机号")
                return@click
            }
            if (isEmpty(name)) {
                toast("请输入真实姓名")
                return@click
            }
            if (isEmpty(card)) {
                toast("请输入身份证号")
                return@click
            }
            if (isEmpty(address)) {
                toast("请输入详细地址")
                return@click
            }
            // The arguments go in the order address, phone, name, card, which differs from the
            // form order.
            viewModel.applyTea(address, phone, name, card)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_agent_tea_apply
    }
}
