/*
 * Lets the user add a new delivery address or edit an existing one, then sends it to the server
 * through AddressPresenter. initData runs three steps in order. First it reads an optional
 * AddressBean from the intent extras, which fills the form and switches the title to edit mode.
 * Next it wires the title bar and creates the loading dialog, and last it wires the area picker
 * and the save button. Province, city and area are kept in separate fields because they are sent
 * as separate request keys, while tv_area only shows them joined. saveAddress checks the form,
 * builds a parameter map and calls create or update depending on addressId; onSaveAddressSuccess
 * then closes the page.
 */
package com.sysarel.appui.ui.activity

import android.text.TextUtils

import androidx.appcompat.app.AppCompatDialog

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.mvp.AddressContract
import com.sysarel.appui.mvp.AddressPresenter
import com.sysarel.appui.ui.widget.AddressDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils

import android.app.Dialog

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_new_address.*

/**
 * 地址编辑页面
 */
class NewAddressActivity : BaseActivity(), AddressContract.IView {

    // These hold the separate region names that saveAddress sends. They are set either from the
    // passed bean or from the AddressDialog selection, and they stay null on a new address until
    // the user picks an area.
    private var mProvinceName: String? = null
    private var mCityName: String? = null
    private var mAreaName: String? = null
    // Created lazily, so the presenter is only built on the first save or update.
    private val presenter by lazy { AddressPresenter(this) }
    // Created in initMyView, so showLoading and hideLoading depend on initData having already run.
    private var loadingDialog: AppCompatDialog? = null

    override fun initData() {
        initIntentData()
        initMyView()
        initListener()


    }

    private var addressBean: AddressBean? = null
    // Holds a value only in edit mode, and saveAddress uses it to choose between updateAddress and
    // saveAddress.
    private var addressId: String? = null

    /**
     * 获取传过来的数据
     */
    private fun initIntentData() {
        val intent = getIntent()
        val bundle = intent.extras
        // This is the default "new" title, and it is replaced below only when a bean is actually
        // present.
        titlebar.centerTextView.text = "新增收货地址"
        if (bundle != null) {
            // A missing key gives a null bean, so apply is skipped and the page stays in create
            // mode.
            addressBean = bundle.getSerializable("addressBean") as AddressBean?
            addressBean?.apply {
                titlebar.centerTextView.text = "修改收货地址"
                val addressName = addressName
                val addressPhone = addressPhone
                val addressInfo = addressInfo
                val addressFlag = addressFlag
                val area = addressProvince + addressCity + addressArea
                val userIdbean = addressId
                // The this@ qualifier is needed because inside apply the bare name addressId means
                // the bean's property, not the activity's field.
                this@NewAddressActivity.addressId = userIdbean
                mProvinceName = addressProvince
                mCityName = addressCity
                mAreaName = addressArea
                if (!TextUtils.isEmpty(addressName)) {
                    cet_address_name.setText(addressName)
                }
                if (!TextUtils.isEmpty(addressPhone)) {
                    cet_phone.setText(addressPhone)
                }
                if (!TextUtils.isEmpty(addressInfo)) {
                    cet_street.setText(addressInfo)
                }
                if (!TextUtils.isEmpty(area)) {
                    tv_area.setText(area)
                }
                // Only flag 1 turns the switch on; any other value leaves it off, matching the
                // "1"/"0" that saveAddress sends back.
                if (addressFlag == 1) {
                    sb_address_type.isChecked = true
                } else {
                    sb_address_type.isChecked = false
                }

            }

        }
    }

    private fun initMyView() {
        // Action 2 goes back. Action 3 is a second save entry point, next to tv_save, and both run
        // the same validation.
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
            if (action == 3) {
                saveAddress()
            }
        }
        loadingDialog = LatteLoader.getLoading(this)
    }

    private fun initListener() {
        // A selection overwrites both the shown text and the three stored names. Cancel does
        // nothing, so any earlier choice is kept.
        ll_address_area.click {
            AddressDialog.Builder(this)
                .setTitle("选择地区")
                .setListener(object : AddressDialog.OnListener {
                    override fun onSelected(
                        dialog: Dialog,
                        province: String,
                        city: String,
                        area: String
                    ) {
                        tv_area.text = province + city + area
                        mProvinceName = province
                        mCityName = city
                        mAreaName = area
                    }

                    override fun onCancel(dialog: Dialog) {
                    }
                })
                .show()
        }
        tv_save.click {
            saveAddress()
        }
    }

    /**
     * 保存地址
     */
    private fun saveAddress() {
        // Each value is trimmed, so input made only of spaces counts as empty in the checks below.
        val addressName: String = cet_address_name.text.toString().trim()
        val addressPhone: String = cet_phone.text.toString().trim()
        val addressArea: String = tv_area.text.toString().trim()
        val address: String = cet_street.text.toString().trim()
        val checked: Boolean = sb_address_type.isChecked
        // Fields are checked in the order name, phone, area, street. The first empty one shows a
        // toast and returns, so no request is sent.
        if (TextUtils.isEmpty(addressName)) {
            ToastUtils.showShort(getString(R.string.str_address_name))
            return
        }
        if (TextUtils.isEmpty(addressPhone)) {
            ToastUtils.showShort(getString(R.string.str_address_phone))
            return
        }
        // tv_area only has text after a prefill from the bean or a dialog selection.
        if (TextUtils.isEmpty(addressArea)) {
            ToastUtils.showShort("请选择地区")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(getString(R.string.str_street))
            return
        }

        val params: MutableMap<String, String> = HashMap()
        val token: String = PreferenceCache.getToken()
        params["token"] = token
        // The optional keys are added only when not null, so a create request carries no addressId
        // key.
        addressId?.apply {
            params["addressId"] = this
        }
        mProvinceName?.apply {
            params["addressProvince"] = this
        }
        mCityName?.apply {
            params["addressCity"] = this
        }
        mAreaName?.apply {
            params["addressArea"] = this
        }
        params["addressName"] = addressName
        params["addressPhone"] = addressPhone
        params["addressInfo"] = address
        // The switch state is mapped back to the server flag, for example checked gives "1".
        params["addressFlag"] = if (checked) "1" else "0"
        // No addressId means a new record is created; otherwise the same map, now including
        // addressId, updates the existing one.
        if (isEmpty(addressId)) {
            presenter.saveAddress(params)
        } else {
            presenter.updateAddress(params)
        }
    }

    // Closing the page returns to the previous screen once the presenter reports success.
    override fun onSaveAddressSuccess() {
        finish()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
    }

    override fun onFailure() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_new_address
    }

    override fun onDelAddressSuccess() {
    }
}
