/*
 * Collects an agent application made of a region level, a region picked through AddressHelper and
 * a typed detail address, then submits it with BusinessViewModel.applyAgent. newInstance stores
 * the level as the "type" argument, initView reads it to set the picker depth, and initData wires
 * the result observer and the click handlers. The picker callback writes the chosen province, city
 * and area into fields, and the apply click reads them from there. A non-null result shows its msg
 * and finishes the host activity.
 */
package com.sysarel.appui.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.address.AddressBean
import com.sysarel.appui.address.AddressHelper
import com.sysarel.appui.address.SelectType
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.BusinessViewModel

class AgentApplyFragment : BaseVMFragment<BusinessViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_agent_apply;
    }

    /**
     * Set to 1 here and overwritten in initView from the arguments.
     */
    private var type = 1
    private var addressHelper: AddressHelper? = null
    private var provinceBean: AddressBean? = null
    private var cityBean: AddressBean.CityBean? = null
    private var areaBean: AddressBean.CityBean.AreaBean? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Requires an Int under "type" in the arguments, which newInstance supplies.
        type = arguments?.get("type") as Int
        addressHelper = AddressHelper(context, object : AddressHelper.OnSelectAddressListener {
            override fun onAddressResult(province: AddressBean, city: AddressBean.CityBean?, area: AddressBean.CityBean.AreaBean?) {
                provinceBean = province
                cityBean = city
                areaBean = area
                // Missing city or area entries and null labels add empty strings. A province-only
                // choice shows just the province label.
                view!!.findViewById<TextView>(R.id.tv_address).text = "${province.label ?: ""}${city?.let { it.label ?: "" } ?: ""}${area?.let { it.label ?: "" } ?: ""}"
            }
        }, when (type) {
            1 -> {
                SelectType.PROVINCE
            }
            2 -> {
                SelectType.CITY
            }
            3 -> {
                SelectType.AREA
            }
            else -> {
                SelectType.AREA
            }
        })
    }

    override fun initData() {
        super.initData()
        // Casts context to Activity so that a successful application closes the host screen.
        viewModel.applyAgentResult.observe(this, Observer {
            it?.run {
                toast(msg)
                (context as Activity).finish()
            }
        })
        view!!.findViewById<TextView>(R.id.tv_address).click {
            addressHelper?.show()
        }
        view!!.findViewById<TextView>(R.id.tv_apply).click {
            // The detail text is checked first and the province second. Only the province is
            // required, so city and area may still be null when the form is submitted.
            val address = view!!.findViewById<EditText>(R.id.ev_address_detail).text.toString()
            if (address.isEmpty()) {
                toast("请输入详细信息")
                return@click
            }
            if (provinceBean == null) {
                toast("请选择地址")
                return@click
            }
            // Sends the type together with the value and label of each selected level. A level
            // that was not chosen is sent as null.
            viewModel.applyAgent(type, provinceBean?.value, provinceBean?.label, cityBean?.value, cityBean?.label, areaBean?.value, areaBean?.label, address)
        }
    }

    companion object {
        /**
         * Stores the type in the arguments bundle so that initView can read it back.
         */
        fun newInstance(type: Int): AgentApplyFragment {
            return AgentApplyFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }
}
