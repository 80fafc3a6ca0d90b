/*
 * Runs the auction deposit payment screen: it shows the deposit amount passed in the Intent and a
 * delivery address, then collects a payment password before paying. The address comes from two
 * places: the first entry of the list that AddressListPresenter returns, or an AddressBean
 * delivered later through EventBus when the user picks one elsewhere. Both paths write the shared
 * addressId, which the commit button reads, with null meaning there is no address yet. When the
 * agreement box is checked and an address exists, PayFragment asks for the password. The password
 * then goes with auctionId and addressId to PayDepositPresenter, and a success callback closes the
 * screen.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.MessageEvent
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.mvp.AddressContract
import com.sysarel.appui.mvp.AddressListPresenter
import com.sysarel.appui.mvp.auction.PayDepositContract
import com.sysarel.appui.mvp.auction.PayDepositPresenter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_pay_deposit.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayDepositActivity : BaseActivity(), PayDepositContract.IView, AddressContract.IListView {
    override fun onFailure() {

    }

    override fun isBindEventBus(): Boolean {
        return true
    }

    companion object {
        /**
         * The extra keys "auctionId" and "deposit" must match the keys read in initData.
         */
        fun intent(context: Context,id:String,deposit:String) {
            val intent = Intent(context, PayDepositActivity::class.java)
            intent.putExtra("auctionId",id)
            intent.putExtra("deposit",deposit)
            IntentUtils.startActivity(intent)
        }
    }

    private var auctionId: String? = null
    private val addressPresenter: AddressListPresenter by lazy { AddressListPresenter(this) }
    internal val presenter: PayDepositPresenter by lazy { PayDepositPresenter(this) }
    /**
     * Created lazily, on the first showLoading or hideLoading call, when the activity already
     * exists.
     */
    private val loadingdialog: AppCompatDialog by lazy { LatteLoader.getLoading(this) }
    override fun initData() {
        titlebar.setListener { view, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        auctionId = intent.getStringExtra("auctionId")
        tv_price.text = intent.getStringExtra("deposit")
    }

    /**
     * Stays null until onAddressListSuccess or Event supplies an address; while it is null, commit
     * shows the no-address dialog instead of paying.
     */
    var addressId: String? = null
    override fun setListener() {
        super.setListener()
        // Both address rows open AddressSelectActivity with type 1 and read no activity result.
        // The chosen address is applied by Event when an "event_address_choose" message arrives.
        rl_no_address.click {
            val intent = Intent(this@PayDepositActivity, AddressSelectActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        rl_has_address.click {
            val intent = Intent(this@PayDepositActivity, AddressSelectActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        btn_commit.click {
            if (!check_box.isChecked) {
                toast("请选择同意竞拍协议")
                return@click
            }
            // Copied into a local val so the non-null address is fixed for the password callback,
            // even if addressId changes before input finishes.
            val address = addressId
            if (address != null) {
                val bundle = Bundle()
                bundle.putString("extra_content", "缴保证金：¥ " + tv_price.text)
                val fragment = PayFragment()
                fragment.arguments = bundle
                fragment.setPaySuccessCallBack(
                    object : PayPwdView.InputCallBack {
                        override fun onInputFinish(result: String) {
                            fragment.dismiss()
                            // A missing auctionId is sent as an empty string.
                            presenter.payDeposit(auctionId?:"", address, result)
                        }
                    }
                )
                fragment.show(supportFragmentManager, "Pay")
            } else {
                showNoAddressDialog()
            }

        }
        // The list is requested once, with argument "1", while listeners are set; the reply
        // arrives in onAddressListSuccess.
        addressPresenter.getAddressList("1")
    }

    fun showNoAddressDialog(){
        val dialog = Dialog(this, R.style.BottomDialog)
        val view = inflate(this, R.layout.dialog_no_address)
        val cancle = view.findViewById<ImageView>(R.id.iv_cancle)
        val set = view.findViewById<Button>(R.id.btn_set)
        cancle.click {
            dialog.dismiss()
        }
        set.click {
            val intent = Intent(this@PayDepositActivity, AddressSelectActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be dismissed by back or an outside tap, only by its cancel or set
        // buttons.
        dialog.setCancelable(false)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER) //此处可以设置dialog显示的位置
        dialog.show()
    }

    /**
     * An empty list shows the no-address row and leaves addressId as it was. Otherwise the first
     * entry wins: with three saved addresses, the first one's id becomes addressId and its details
     * are displayed.
     */
    override fun onAddressListSuccess(addressList: List<AddressBean>) {
        if (ObjectUtils.isEmpty(addressList)) {
            rl_no_address.visibility = View.VISIBLE
            rl_has_address.visibility = View.GONE
        } else {
            rl_no_address.visibility = View.GONE
            rl_has_address.visibility = View.VISIBLE
            val data = addressList[0]
            data?.let {
                addressId = it.addressId
                tv_name.text = it.addressName
                tv_phone.text = it.addressPhone
                // Province, city, area and detail are joined with no separator between them.
                tv_address.text = it.addressProvince + it.addressCity + it.addressArea + it.addressInfo
            }
        }
    }

    /**
     * Closes the screen after the presenter reports the deposit as paid.
     */
    override fun onPayDepositSuccess() {
        finish()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_deposit
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        val eventKey = "event_address_choose"
        if (eventKey == messageEvent.message) {
            val addressInfo: AddressBean = messageEvent.data as AddressBean
            rl_no_address.visibility = View.GONE
            rl_has_address.visibility = View.VISIBLE
            addressId = addressInfo.addressId
            tv_name.text = addressInfo.addressName
            tv_phone.text = addressInfo.addressPhone
            tv_address.text = addressInfo.addressProvince + addressInfo.addressCity + addressInfo.addressArea + addressInfo.addressInfo
        }
    }

}
