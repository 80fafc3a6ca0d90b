/*
 * Shows the outcome of an agent application from an AgentBean passed in by startIntent. initData
 * turns the bean's status and type codes into label text and joins the province, city and area
 * names into one area line. Title bar action 3 opens AgentCenterActivity and closes this screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils

import kotlinx.android.synthetic.main.activity_agent_auth_success.*

class AgentAuthSuccessActivity : BaseVMActivity<MineViewModel>() {

    override fun getLayoutResId(): Int = R.layout.activity_agent_auth_success

    private var bean: AgentBean? = null

    companion object {
        /**
         * The extra key here must match the "agentBean" key that initData reads back.
         */
        fun startIntent(context: Context, bean: AgentBean) {
            val intent = Intent(context, AgentAuthSuccessActivity::class.java)
            intent.putExtra("agentBean", bean)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // A missing extra gives null, the whole let block is skipped, and the layout's default
        // texts stay.
        bean = intent.getSerializableExtra("agentBean") as AgentBean?
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
            if (action == 3) {
                IntentUtils.startActivity(AgentCenterActivity::class.java)
                finish()
            }
        }
        bean?.let { bean ->
            when (bean.status) {
                0 -> {
                    tv_status.text = "申请审核中"
                }
                1 -> {
                    tv_status.text = "申请已通过"
                }
                2 -> {
                    tv_status.text = "申请未通过"
                }
            }
            // Types 1 to 3 map to province, city and area level; other values leave tv_level
            // unchanged.
            when (bean.type) {
                1 -> {
                    tv_level.text = "省级代理"
                }
                2 -> {
                    tv_level.text = "市级代理"
                }
                3 -> {
                    tv_level.text = "区级代理"
                }
            }
            // Names are joined with no separator, and a null part is skipped, so a null city gives
            // province followed directly by area.
            val stringBuilder = StringBuilder()
            if (bean.provinceName != null) {
                stringBuilder.append(bean.provinceName)
            }
            if (bean.cityName != null) {
                stringBuilder.append(bean.cityName)
            }
            if (bean.areaName != null) {
                stringBuilder.append(bean.areaName)
            }
            tv_area.text = stringBuilder.toString()
            if (bean.address != null) {
                tv_address.text = bean.address
            }
        }
    }
}
