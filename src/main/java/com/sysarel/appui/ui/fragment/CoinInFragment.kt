/*
 * Shows the deposit address for one coin. initObject reads the coin id given to newInstance and
 * sends it to MyCoinAddressPresenter. The success callback fills the address text and draws a QR
 * code of the address behind a fixed prefix. The copy button reads the same addressStr field, so
 * it does nothing until an address has arrived. The loading state goes through one lazily built
 * dialog.
 */
package com.sysarel.appui.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.king.zxing.util.CodeUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.pangke.mvp.CoinInAddressBean
import com.sysarel.pangke.mvp.MyCoinAddressContact
import com.sysarel.pangke.mvp.MyCoinAddressPresenter

/**
 * 充币
 */
class CoinInFragment : BaseFragment(), MyCoinAddressContact.IView {
    /**
     * 网络请求
     */
    private val presenter by lazy { MyCoinAddressPresenter(this) }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_coin_in
    }

    override fun initObject() {
        // Missing arguments give an empty id. name holds the same value, and name is what the
        // address request receives.
        coinId = arguments?.getString("coinId") ?: ""
        name = coinId
        showDiscrib()
        presenter.getCoinAddressData(name)

    }

    private fun showDiscrib() {
        val tvContent: TextView = view!!.findViewById<TextView>(R.id.tv_content)
        tvContent.text = "温馨提示："

    }

    override fun setListener() {
        val tvBtn: TextView = view!!.findViewById<TextView>(R.id.tv_btn)
        tvBtn.click {
            // addressStr stays null until onCoinAddressSuccess runs, so a tap before then copies
            // nothing.
            if (addressStr != null) {
                context?.let { it.copyText(addressStr!!) }
            }
        }

    }

    override fun onFailure() {

    }

    override fun onCoinAddressSuccess(addressBean: CoinInAddressBean) {
        // This is stored even when it is null, so a response without an address leaves the copy
        // button inactive.
        addressStr = addressBean.address
        addressBean.address?.let {
            val tvCode: TextView = view!!.findViewById(R.id.tv_code)
            tvCode.text = it
            // CoinOutFragment checks for this prefix after a scan and strips it, so both screens
            // must use the same text.
            createQRCode("ZJVideo_Code_CoinAddress_" + it)
        }
    }

    /**
     * 二维码
     */
    private fun createQRCode(content: String) {
        if (content.isBlank()) {
            toast("生成二维码失败")
            return
        }
        // 600 is the size passed for the generated QR image.
        val mBitmap: Bitmap? = CodeUtils.createQRCode(content, 600)
        view!!.findViewById<ImageView>(R.id.iv_code).setImageBitmap(mBitmap)
    }

    /**
     * 等待框
     */
    private val loadingdialog: AppCompatDialog by lazy {
        // The dialog is built on first use, which is the first showLoading call.
        LatteLoader.getLoading(context)
    }

    private var coinId: String = ""
    private var name: String = ""
    private var addressStr: String? = null

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    companion object {
        /**
         * Only coinId goes into the arguments, and initObject reuses it as the name.
         */
        fun newInstance(coinId: String): CoinInFragment {
            val fragment = CoinInFragment()
            val bundle = Bundle()
            bundle.putString("coinId", coinId)
            fragment.arguments = bundle
            return fragment
        }
    }


}
