/*
 * Lets the user apply for a district partner (type 2) or a city branch (type 3) role. It loads the
 * user's current application and the agent price list through MineViewModel, and it walks the user
 * through a province, city and district picker. It then checks the form and asks for a payment
 * password before it submits. The picker shares areaId, areaLevel, provinceId and cityId with the
 * areaMap cache, which is filled one level at a time from citiesData. Only the confirmed curAreaId
 * and curAreaLevel reach the submit call.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.AreaBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar

class ApplyAgentActivity : BaseVMActivity<MineViewModel>() {

    /**
     * Launch type, 2 or 3, read from the "type" extra. It picks the title, the matching price
     * entry and the area level the picker stops at.
     */
    var type: Int = 2
    /**
     * Price list entry whose agentStar equals type. While it is null, picking an area or
     * submitting asks the user to retry and requests the list again.
     */
    var partnerBean: MineViewModel.PartnerBean? = null
    /**
     * Confirmed area sent with the upgrade. It is set from an existing application or when the
     * picker reaches its final level.
     */
    var curAreaId = 0
    /**
     * Level of the confirmed area. Submit requires 3 for type 2 and 2 for type 3.
     */
    var curAreaLevel = 0
    private var provinceId: Int = 0
    private var cityId: Int = 0
    private var districtId: Int = 0
    /**
     * Cursor of the picker walk: the id of the last picked area, used as the parent when the next
     * level is fetched, with 0 meaning the province list.
     */
    private var areaId = 0
    /**
     * Level currently being picked: 1 province, 2 city, 3 district.
     */
    private var areaLevel = 0
    private var hasBuyPartner = false
    /**
     * Cache of provinces, each mapped to its cities, each city mapped to its districts. An empty
     * inner map or list means that level is not fetched yet.
     */
    private val areaMap by lazy {
        LinkedHashMap<AreaBean, MutableMap<AreaBean, MutableList<AreaBean>>>()
    }

    var payFragment: PayFragment? = null

    /**
     *
     * type
     * 2 区县
     * 3 市
     */
    override fun initView(savedInstanceState: Bundle?) {
        // A missing intent or extra falls back to 2, the district partner page.
        type = intent?.getIntExtra("type", 2) ?: 2
        when (type) {
            2 -> findViewById<CTitleBar>(R.id.titleBar).centerTextView.text = "区县合伙人"
            3 -> findViewById<CTitleBar>(R.id.titleBar).centerTextView.text = "市级分公司"
        }
    }

    override fun initData() {
        viewModel.myPartnerData.observe(this, Observer {
            it.data?.let {
                // The form is filled only when the user's existing application is for the same
                // role as this page.
                if (type == it.agentStar) {
                    findViewById<EditText>(R.id.et_phone).setText(it.phoneNum)
                    findViewById<EditText>(R.id.et_name).setText(it.realName)
                    findViewById<EditText>(R.id.et_card).setText(it.cardNum)
                    findViewById<TextView>(R.id.chooseArea).text = it.areaName ?: "选择地区"
                    findViewById<EditText>(R.id.et_address).setText(it.addressInfo)
                    findViewById<TextView>(R.id.price).text = it.agentPrice.getDouble_2()
                    // Status 1 locks the form, hides the submit button and shows the status row
                    // with the creation time. Status 2 only locks the form and hides the button.
                    when (it.applyStatus) {
                        1 -> {
                            findViewById<EditText>(R.id.et_phone).inputType =
                                InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_card).inputType = InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_address).inputType =
                                InputType.TYPE_NULL
                            findViewById<TextView>(R.id.chooseArea).isEnabled = false
                            findViewById<Button>(R.id.upgrade).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_time).text = it.createTime
                        }
                        2 -> {
                            findViewById<EditText>(R.id.et_phone).inputType =
                                InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_name).inputType = InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_card).inputType = InputType.TYPE_NULL
                            findViewById<EditText>(R.id.et_address).inputType =
                                InputType.TYPE_NULL
                            findViewById<TextView>(R.id.chooseArea).isEnabled = false
                            findViewById<Button>(R.id.upgrade).visibility = View.GONE
                        }
                    }
                }
                hasBuyPartner = !TextUtils.isEmpty(it.areaId)
                if (hasBuyPartner) {
                    curAreaId = it.areaId?.toInt() ?: 0
                    // Maps the role to the level of its area, so an existing application passes
                    // the submit level check without picking again. Role 2 maps to 3 (district)
                    // and role 3 maps to 2 (city).
                    curAreaLevel = when (it.agentStar) {
                        2 -> 3
                        3 -> 2
                        else -> 0
                    }
                }
            }
        })
        viewModel.partnerListData.observe(this, Observer {
            it?.let {
                // If several entries match type, the last one wins.
                it.data?.forEach { bean ->
                    if (type == bean.agentStar) {
                        partnerBean = bean
                        findViewById<TextView>(R.id.price).text = bean.agentPrice.getDouble_2()
                                ?: "0"
                    }
                }
            }
        })
        // Both requests go out after the observers are attached, so their results fill the form
        // and the price.
        viewModel.getCurrentPartner()
        viewModel.getPartnerList()
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titleBar).setListener { v, action, _ ->
            if (action == 2) {
                onBackPressed()
            }
        }
        findViewById<TextView>(R.id.chooseArea).setOnClickListener {
            if (partnerBean == null) {
                toast("请稍后重试")
                viewModel.getPartnerList()
                return@setOnClickListener
            }
            // Each tap restarts the walk at the province level. Cached lists in areaMap are kept,
            // so earlier levels are not fetched again.
            areaId = 0
            areaLevel = 1
            provinceId = 0
            cityId = 0
            districtId = 0
            getAreaDatasAndShowPickerDialog()
        }

        findViewById<Button>(R.id.upgrade).click {

            if (partnerBean == null) {
                toast("请稍后重试")
                viewModel.getPartnerList()
                return@click
            }
            // These copies are only used for the empty checks. The payment callback reads the
            // fields again when the password is entered.
            var phone = findViewById<EditText>(R.id.et_phone).text.toString()
            var name = findViewById<EditText>(R.id.et_name).text.toString()
            var card = findViewById<EditText>(R.id.et_card).text.toString()
            var address = findViewById<EditText>(R.id.et_address).text.toString()


            // The area level check runs before the field checks. For example, a type 3 page with a
            // district picked (level 3) stops here.
            if (type == 2 && curAreaLevel != 3) {
                toast("需要选择区级地区")
                return@click
            }
            if (type == 3 && curAreaLevel != 2) {
                toast("需要选择市级地区")
                return@click
            }

            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@click
            }
            if (name.isEmpty()) {
                toast("请输入真实姓名")
                return@click
            }
            if (card.isEmpty()) {
                toast("请输入身份证号")
                return@click
            }
            if (address.isEmpty()) {
                toast("请输入详细地址")
                return@click
            }

            // The fragment and its callback are built once and reused on later taps. The callback
            // reads curAreaId and the fields when it fires.
            if (payFragment == null) {
                payFragment = PayFragment()
                val bundle = Bundle()
                payFragment?.arguments = bundle
                payFragment?.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                    override fun onInputFinish(payPwd: String) {
                        partnerBean?.let {
                            it.agentId?.let { agentId ->
                                viewModel.upgradePartner(
                                    agentId,
                                    curAreaId,
                                    findViewById<EditText>(R.id.et_address).text.toString(),
                                    findViewById<EditText>(R.id.et_phone).text.toString(),
                                    findViewById<EditText>(R.id.et_name).text.toString(),
                                    findViewById<EditText>(R.id.et_card).text.toString(),
                                    payPwd
                                )
                            }
                        }
                    }
                })
            }
            payFragment?.show(supportFragmentManager, "Pay")
        }

        // The server message is shown whatever the result. Only code 0 closes the payment sheet
        // and the page.
        viewModel.upgradePartnerResult.observe(this, Observer {
            toast(it.msg)
            if (it.code == 0) {
                payFragment?.dismiss()
                finish()
            }
        })


    }

    /**
     * Shows the list for areaLevel from areaMap, or fetches it when the cache is empty at that
     * level. If the parent key is not in the cache, nothing is shown.
     */
    private fun getAreaDatasAndShowPickerDialog() {
        if (areaId == 0 && areaLevel == 1) {
            if (areaMap.isEmpty()) {
                getAreaDatas()
            } else {
                showCityPickerDialog(areaMap.map { it.key })
            }
        } else if (areaLevel == 2) {
            val key = getAreaMapKey(1)
            val cities = areaMap[key]
            cities?.let {
                if (it.isEmpty()) {
                    getAreaDatas()
                } else {
                    showCityPickerDialog(it.map { it1 -> it1.key })
                }
            }
        } else if (areaLevel == 3) {
            val key1 = getAreaMapKey(1)
            val key2 = getAreaMapKey(2)
            val citiesByProvince = areaMap[key1]
            citiesByProvince?.let {
                val districts = it[key2]
                if (districts != null) {
                    if (districts.isEmpty()) {
                        getAreaDatas()
                    } else {
                        showCityPickerDialog(districts)
                    }
                }
            }
        }
    }

    /**
     * Finds the cached province for provinceId (level 1) or its city for cityId (level 2). Any
     * other level returns null. If no province matches, or no city matches at level 2, a
     * NoSuchElementException is thrown. An empty cache returns null.
     */
    private fun getAreaMapKey(areaLevel: Int): AreaBean? {
        if (areaMap.isEmpty()) return null
        areaMap.keys.forEach {
            if (it.areaId == provinceId) {
                if (areaLevel == 1) return it
                val m =
                    areaMap[it]?.keys?.first { bean -> bean.areaId == cityId }
                if (areaLevel == 2) return m
                return null
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Requests the children of areaId. LiveData ignores a second observe of the same observer with
     * the same owner, so repeated calls keep one subscription.
     */
    private fun getAreaDatas() {
        viewModel.getCityList(areaId)
        viewModel.citiesData.observe(this, observer)
    }

    /**
     * Stores the fetched list under the current level's keys in areaMap and then shows it.
     * Provinces get empty city maps and cities get empty district lists, so the next level knows
     * it still needs fetching.
     */
    val observer = Observer<List<AreaBean>> {
        if (areaLevel == 1) {
            it.forEach {
                areaMap[it] = mutableMapOf()
            }
        } else if (areaLevel == 2) {
            val key = getAreaMapKey(1)
            it.forEach {
                areaMap[key]?.put(it, mutableListOf())
            }
        } else if (areaLevel == 3) {
            val key1 = getAreaMapKey(1)
            val key2 = getAreaMapKey(2)
            key2?.let { key ->
                areaMap[key1]?.get(key)?.addAll(it)
            }
        }

        showCityPickerDialog(it)
    }

    /**
     * Each pick either goes one level deeper, fetching or showing from the cache, or ends the walk
     * and records the confirmed area.
     */
    private fun showCityPickerDialog(areaList: List<AreaBean>) {
        TextDialog.Builder(this)
            .setHeight(getDp(600))
            .setList(areaList)
            .setCancel("取消")
            .setListener(object : TextDialog.OnListener {
                override fun onCancel(dialog: Dialog?) {
                    toast("cancel")
                }

                override fun onItemData(textView: TextView?, position: Int) {
                    textView?.text = areaList[position].areaName
                }

                override fun onSelected(dialog: Dialog?, position: Int) {
                    // area level at which the selection for this type ends
                    val endLevel = when (type) {
                        1 -> 1
                        2 -> 3
                        3 -> 2
                        else -> 0
                    }
                    // This local hides the field of the same name, so the field is written later
                    // through the qualified name.
                    val areaId = areaList[position].areaId
                    var needBreak = false
                    if (areaLevel == 1) {
                        provinceId = areaId
                        needBreak = (endLevel == 1)
                    } else if (areaLevel == 2) {
                        cityId = areaId
                        needBreak = (endLevel == 2)
                    } else if (areaLevel == 3) {
                        districtId = areaId
                        needBreak = (endLevel == 3)
                    }

                    // The picked id becomes the parent for the next level's fetch.
                    this@ApplyAgentActivity.areaId = areaId

                    if (!needBreak) {
                        areaLevel++
                        getAreaDatasAndShowPickerDialog()
                    } else {
                        // Example: type 3, a province is picked, then a city with id 12. The walk
                        // ends at level 2 with curAreaId 12 and curAreaLevel 2.
                        curAreaId = this@ApplyAgentActivity.areaId
                        curAreaLevel = areaLevel
                        findViewById<TextView>(R.id.chooseArea).text =
                            areaList[position].areaName
                    }
                }
            }).show()
    }

    companion object {
        /**
         * Starts this screen with the role read back in initView, for example 3 for the city
         * branch.
         */
        fun intent(context: Context, type: Int) {
            IntentUtils.startActivity(Intent(context, ApplyAgentActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_agent_apply
    }


}
