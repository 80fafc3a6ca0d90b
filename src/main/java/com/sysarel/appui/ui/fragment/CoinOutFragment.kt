/*
 * Lets the user withdraw a coin. The amount field shows a live fee computed from radio, and the
 * address can be typed or filled from a QR scan. The commit button checks three fields and asks
 * for confirmation. It then collects a payment password in PayFragment before calling
 * CoinOutPresenter.coinOut. DealViewModel supplies the rate through the CASH_RATE config and also
 * supplies the coin list, whose USDT entry fills the available balance. Both requests are made in
 * initData, and the list is requested again after a successful withdrawal.
 */
package com.sysarel.appui.ui.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.CoinBuyBean
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.pangke.mvp.CoinOutContact
import com.sysarel.pangke.mvp.CoinOutPresenter
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

/**
 * 提币
 */
class CoinOutFragment : BaseVMFragment<DealViewModel>(), CoinOutContact.IView {
    /**
     * 权限
     */
    val rxPermissions by lazy {
        RxPermissions(this)
    }
    private var coinId: String = ""
    private var name: String = ""
    private var bean: CoinBuyBean? = null
    /**
     * Multiplier for the fee shown under the amount. It stays 1.0 until a rate arrives from the
     * view model.
     */
    private var radio: Double = 1.0
    private val presenter by lazy { CoinOutPresenter(this) }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_coin_out
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        coinId = arguments?.getString("coinId") ?: ""
        name = arguments?.getString("name") ?: ""
        // The minimum-amount hint is shown only when the name argument is exactly "USDT".
        if (name == "USDT") {
            val tvMinnum: TextView = view!!.findViewById(R.id.tv_minnum)
            tvMinnum.visibility = View.VISIBLE
        }
        val etNum: EditText = view!!.findViewById(R.id.et_num)
        etNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val numStr = s.toString()
                // Clearing the field leaves the last fee text in place rather than resetting it.
                if (!numStr.isBlank()) {
                    val tvShouxu: TextView = view!!.findViewById(R.id.tv_shouxu)
                    // Text that does not parse, such as "abc", returns early and keeps the old
                    // fee. With "20" and radio 0.5, the fee line reads "10.0 USDT" when name is
                    // USDT.
                    val fee: Double = (numStr.toDoubleOrNull() ?: return) * radio
                    tvShouxu.text = fee.toString() + " " + name
                }


            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initData() {
        super.initData()
        // The hasObservers checks stop repeated initData calls from attaching a second observer to
        // the same LiveData.
        if (!viewModel.configData.hasObservers()) viewModel?.configData?.observe(this) { t ->
            if (t != null) {
                // The CASH_RATE config comes back as a string in the answer's data and is parsed
                // into radio. Any later emission replaces the earlier rate.
                radio = t.data.toString().toDouble()
            }
        }
        if (!viewModel.userInfoData.hasObservers()) viewModel?.userInfoData?.observe(this) { t ->
            if (t != null) {
                // userInfoData also writes radio, so whichever of the two sources emits last sets
                // the fee rate.
                radio = (t as String).toDouble()
            }
        }
        if (!viewModel.myCoinListData.hasObservers()) viewModel?.myCoinListData?.observe(this) {
            // Only the entry named "USDT" updates the balance, whatever coin this screen was
            // opened for.
            it.forEach { item ->
                if (TextUtils.equals(item.coinName, "USDT")) {
                    val tvAblecoin: TextView = view!!.findViewById(R.id.tv_ablecoin)
                    tvAblecoin.text = item.coinNum.toString()
                }
            }
        }
        // These requests are fired after the observers are attached, so their results reach the
        // callbacks above.
        viewModel?.getConfig("CASH_RATE")
        viewModel?.getMyCoinList()
    }


    override fun setListener() {
        val ivCode: ImageView = view!!.findViewById(R.id.iv_code)
        ivCode.click {
            // The scanner opens only after the camera permission is granted. A refusal shows a
            // toast instead.
            rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(object : Consumer<Boolean> {
                    override fun accept(aBoolean: Boolean?) {
                        if (aBoolean!!) {
                            startScan()
                        } else {
                            toast("请允许打开摄像头权限")
                        }
                    }
                })

        }
        val tvCommit: TextView = view!!.findViewById(R.id.tv_commit)
        tvCommit.click {
            val etAddress: EditText = view!!.findViewById(R.id.et_address)
            val address: String = etAddress.text.toString()
            val etNum: EditText = view!!.findViewById(R.id.et_num)
            val num: String = etNum.text.toString()
            val etPwd: EditText = view!!.findViewById(R.id.et_pwd)
            // The text of et_pwd is what gets sent as the remark, and it must be non-blank.
            val remark: String = etPwd.text.toString()
            // The checks run in the order address, amount, remark. The first blank field shows its
            // toast and stops the submit.
            if (address.isBlank()) {
                toast("请输入提币地址")
                return@click
            } else if (num.isBlank()) {
                toast("请输入提币数量")
                return@click
            } else if (remark.isBlank()) {
                toast("请输入备注")
                return@click
            }

            MessageDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确认提币？")
                .setListener(object : MessageDialog.OnListener {
                    // The withdrawal is sent only after the dialog is confirmed and a password has
                    // been entered in PayFragment. Cancelling either step sends nothing.
                    override fun onConfirm(dialog: Dialog?) {
                        val bundle = Bundle()
                        val fragment = PayFragment()
                        fragment.arguments = bundle
                        fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                            override fun onInputFinish(str: String?) {
                                fragment.dismiss()
                                // The amount goes as raw field text. The fifth argument is always
                                // an empty string, and a null password becomes an empty string
                                // too.
                                presenter.coinOut(name, address, num, remark, "", str ?: "")

                            }

                        })
                        fragment.show(childFragmentManager, "Pay")

                    }

                    override fun onCancel(dialog: Dialog?) {

                    }

                })
                .show()

        }
    }

    /**
     * 开启扫描
     */
    fun startScan() {
        // onActivityResult looks for request code 1.
        startActivityForResult(
            Intent(context, ScanCodeActivity::class.java),
            1
        )
    }

    /**
     * 回调
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans and results without an intent are ignored.
        if (resultCode != RESULT_OK || data == null) return
        if (requestCode == 1) {
            val result = data.getStringExtra("SCAN_RESULT")
            if (isEmpty(result)) {
                toast("扫描失败")
                return
            }
            if (result == null) return
            // Only codes carrying the prefix that CoinInFragment writes are accepted. Removing the
            // prefix leaves the bare address, and a code that is only the prefix gives the
            // empty-scan toast.
            if (result.startsWith("ZJVideo_Code_CoinAddress_")) {
                val uuid: CharSequence = result.replace("ZJVideo_Code_CoinAddress_", "")
                if (TextUtils.isEmpty(uuid)) {
                    toast("扫描为空")
                    return
                }
                view!!.findViewById<EditText>(R.id.et_address)
                    .setText(uuid)
            } else {
                toast("请扫描正确的二维码")
            }
        }
    }

    override fun onCoinOutSuccess() {
        // Refreshes the coin list so the shown USDT balance reflects the withdrawal.
        viewModel.getMyCoinList()
    }

    override fun onGetCoinByIdSuccess(bean: CoinBuyBean) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onFailure() {
    }

    companion object {
        /**
         * Both values are stored. name drives the USDT hint, the fee unit and the coinOut call,
         * while coinId is only kept in a field.
         */
        fun newInstance(coinId: String, name: String): CoinOutFragment {
            val fragment = CoinOutFragment()
            val bundle = Bundle()
            bundle.putString("coinId", coinId)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
