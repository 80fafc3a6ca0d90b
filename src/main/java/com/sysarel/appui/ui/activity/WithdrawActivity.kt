/*
 * Drives a withdrawal screen that first shows the cached coin balance, then asks DealViewModel for
 * fund info and the CASH_RATE config and keeps the replies in fundBean and feeRate. Text typed
 * into the amount field gives a live fee preview from feeRate. The confirm button checks the
 * amount, the balance after fee, the address and the password in that order before calling
 * requestWithdraw. The address can be typed or filled in by ScanCodeActivity, whose result returns
 * through onActivityResult under request code 567. Until the replies arrive, fundBean and feeRate
 * are null and count as zero in every calculation.
 */
package com.sysarel.appui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.netease.nim.zhenyu.R
import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 * @描述： 提取USDT
 */
class WithdrawActivity : BaseVMActivity<DealViewModel>() {
    // Latest fund reply. It is null until the first fundInfoData event, so before then the confirm
    // check treats the balance as 0.0.
    private var fundBean: DealViewModel.FundBean? = null
    // Fee rate as a fraction parsed from the CASH_RATE config. It is null when not yet loaded or
    // not numeric, and is read as 0 everywhere it is used.
    private var feeRate: Float? = null
    private val TAG = "WithdrawActivity"

    override fun getLayoutResId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cached value fills the field while getFundInfo is in flight; the fundInfoData
        // observer overwrites it with the fresh balance.
        accountBalance.text = PreferenceCache.getCoinNum()
    }


    override fun initData() {

        // The request is sent before the observer is registered; LiveData still hands the latest
        // value to an observer that registers after the reply has arrived.
        viewModel.getFundInfo()
        viewModel.fundInfoData.observe(this, object : Observer<BaseBean<DealViewModel.FundBean>> {
            override fun onChanged(t: BaseBean<DealViewModel.FundBean>) {
                fundBean = t.data
                accountBalance.text = "${fundBean?.coinNum}"
                // Writes the fresh balance back to the cache, so the next initView starts from it.
                PreferenceCache.putCoinNum("${fundBean?.coinNum}")

            }
        })

        viewModel.getConfig("CASH_RATE")
        viewModel.configData.observe(this, object : Observer<BaseBean<Any?>> {
            override fun onChanged(t: BaseBean<Any?>) {
                // The config data arrives untyped, so it is turned into a string and parsed. For
                // example, 0.25 gives feeRate 0.25 and the label "25.0%". A value that is not a
                // number leaves feeRate null and the label "0.0%".
                feeRate = ("${t.data}").toFloatOrNull()
                fee.text = "${((feeRate ?:0.0f)*100)}%"
            }
        })


        viewModel.requestWithdrawResult.observe(this, object : Observer<BaseBean<Any?>> {
            override fun onChanged(t: BaseBean<Any?>) {
                // Shows the server message whatever the outcome. Clearing the amount then fires
                // afterTextChanged, which puts the percentage back in the fee label.
                toast(t.msg)
                withdrawNum.setText("")
            }

        })
    }

    override fun setListener() {
        // Action 2 goes back; action 3 opens RechargeListActivity with extra type 4.
        titlebar.setListener(
            CommonTitleBar.OnTitleBarListener { v, action, extra ->
                if (action == 2)
                    this.onBackPressed()
                if (action == 3) {
                    val intent = Intent(this, RechargeListActivity::class.java)
                    intent.putExtra("type", 4)
                    startActivity(intent)
                }
            })

        withdrawNum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // An empty field shows the rate as a percentage. Otherwise the label shows the fee
                // amount: 200 at rate 0.25 gives "50.0". Input that is not a number counts as 0
                // and shows "0.0".
                if (s != null && s.length == 0) {

                    fee.text = "${((feeRate ?:0.0f)*100)}%"
                } else {
                    val feeAmount = ("$s".toFloatOrNull() ?: 0.0f) * (feeRate ?: 0.0f)
                    fee.text = "${feeAmount}"
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        scan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@WithdrawActivity, ScanCodeActivity::class.java)
                // This request code must match the check in onActivityResult.
                startActivityForResult(intent, 567)
            }

        })
        tv_confirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val withdrawNum = withdrawNum.text.toString()
                if(withdrawNum.isEmpty()){
                    toast("提币数量不能为空")
                    return
                }
                val withdrawNumf = withdrawNum.toFloatOrNull()
                if(withdrawNumf == null){
                    toast("提币数量格式不正确")
                    return
                }
                // The amount may not exceed balance minus rate times balance. A balance of 100 at
                // rate 0.25 allows up to 75.0, so 75.5 is rejected.
                if(withdrawNumf>(fundBean?.coinNum?:0.0f)-((feeRate?:0.0f)*(fundBean?.coinNum?:0.0f))){
                    toast("USDT余额不足，提币数量要少于等于余额减去手续费")
                    return
                }
                val withdrawAddr = withdrawAddr.text.toString()
                if(TextUtils.isEmpty(withdrawAddr)){
                    toast("你还没输入提币地址呢")
                    return
                }

                val password = password.text.toString()
                if(password.isEmpty()){
                    toast("安全密码不能为空")
                    return
                }

                // Reached only after all four checks pass; the last argument is a fixed label
                // string.
                viewModel.requestWithdraw(withdrawNumf,password,withdrawAddr,"申请提币")
            }
        })
    }

    /* 扫一扫回调 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and null data do nothing. An OK result whose SCAN_RESULT is missing or
        // empty shows a failure toast.
        if (requestCode == 567 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.hasExtra("SCAN_RESULT") && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))) {
                    val addr = data.getStringExtra("SCAN_RESULT")
                    Log.d(TAG, "onActivityResult: $addr")
                    withdrawAddr.setText(addr)
                } else {
                    Toast.makeText(this, "扫描失败", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
