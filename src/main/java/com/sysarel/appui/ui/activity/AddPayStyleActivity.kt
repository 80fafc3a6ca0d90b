/*
 * Collects bank-card payout details and hands them to PayStylePresenter, using the activity as its
 * PayStyleContract.IView. The fields are prefilled from PreferenceCache and checked for emptiness
 * in a fixed order. The presenter then calls back showLoading and hideLoading around its work,
 * finish on success, and a no-op on failure.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.mvp.mine.PayStyleContract
import com.sysarel.appui.mvp.mine.PayStylePresenter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_pay_style.*

class AddPayStyleActivity : BaseActivity(), PayStyleContract.IView {
    // Lazy, so the presenter is only built when first used; the activity passes itself as the
    // view.
    private val presenter by lazy { PayStylePresenter(this) }
    // One lazily built dialog shared by showLoading and hideLoading, so both act on the same
    // instance.
    private val loadingdialog by lazy { LatteLoader.getLoading(this) }

    companion object {
        fun startIntent(context: Context) {
            val intent = Intent(context, AddPayStyleActivity::class.java)
            IntentUtils.startActivity(intent)
        }
    }

    override fun initData() {
        initMyView()
    }

    private fun initMyView() {
        titlebar.setListener { view, action, url ->
            when (action) {
                2 -> onBackPressed()
            }
        }
        // When a stored real name exists, the name field is prefilled and made non-focusable so it
        // cannot be edited. Otherwise it is left empty and editable.
        if (!PreferenceCache.getTrueName().isNullOrEmpty()) {
            et_name.setText(PreferenceCache.getTrueName())
            et_name.isFocusable = false
            et_name.isClickable = false
        }

        // The bank fields are prefilled but stay editable.
        et_cardId.setText(PreferenceCache.getBankCard())
        et_cardName.setText(PreferenceCache.getBankName())
        et_cardAddress.setText(PreferenceCache.getBankAddress())
        tv_login.click{

            val name = et_name.text.toString()
            val bankName = et_cardName.text.toString()
            val bankAddress = et_cardAddress.text.toString()
            val bankCardId = et_cardId.text.toString()

            // Checks run in field order: name, bank name, address, card number. The first empty
            // one shows its prompt and stops the submit. A value made only of spaces passes.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入真实姓名")
                return@click
            }
            if (TextUtils.isEmpty(bankName)) {
                ToastUtils.showShort("请输入开户银行")
                return@click
            }
            if (TextUtils.isEmpty(bankAddress)) {
                ToastUtils.showShort("请输入开户地址")
                return@click
            }
            if (TextUtils.isEmpty(bankCardId)) {
                ToastUtils.showShort("请输入银行卡号")
                return@click
            }
            // The fields are passed in name, bank, address, card order.
            presenter.setPayStyle(name, bankName, bankAddress, bankCardId)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_style
    }

    // A failure leaves the form open with its entries intact.
    override fun onFailure() {
    }

    override fun onPayStyleSuccess() {
        // Closes the form once the presenter reports success.
        finish()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }
}
