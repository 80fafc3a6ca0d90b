/*
 * Lets the user send one of two balances to another user by phone number, after confirming with a
 * payment password. type and name track the selected entry of types. showBalance reads type
 * together with accountBean, and accountBean is filled by the account observer, so the shown
 * balance follows whichever of the two changes last. The commit button checks the inputs, opens
 * PayFragment, and passes the entered password to viewModel.exchange. The exchange result observer
 * then shows the returned message and closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar

class ExchangeActivity : BaseVMActivity<MineViewModel>(){

    /**
     * Holds 1 or 2, the 1-based index into types. showBalance handles only these two values.
     */
    private var type = 1
    private var name = "现金"

    /**
     * The order matters: index 0 maps to type 1 and balanceCoin, and index 1 maps to type 2 and
     * insuranceCoin.
     */
    private val types = mutableListOf("现金","消费金")
    /**
     * Stays null until userAccountData first delivers a value. While it is null, showBalance
     * leaves the views unchanged.
     */
    private var accountBean:MyAccountBean?=null

    companion object {
        /**
         * Opens this screen through IntentUtils, putting destination into the intent extras.
         */
        fun startIntent(context: Context, destination: String) {
            val intent = Intent(context, ExchangeActivity::class.java)
            intent.putExtra("destination", destination)
            IntentUtils.startActivity(intent)
        }

    }



    override fun getLayoutResId(): Int =R.layout.activity_exchange

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            // 2: back button
            if (action == 2) {
                onBackPressed()
            }

            // 3: right-side action, opens the transfer records
            if (action == 3){
                // Opens the records screen with 0 and a title string.
                ExchangeRecordActivity.startIntent(this@ExchangeActivity, 0, "转账记录")
            }
        }
    }

    override fun initData() {
        // Shows the default name, which matches the default type 1.
        findViewById<TextView>(R.id.tv_type).text = name

        findViewById<TextView>(R.id.tv_type).click {

            TextDialog.Builder(this@ExchangeActivity)
                .setList(types)
                .setListener(object : TextDialog.OnListener {
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.text = types[position]
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        name = types[position]
                        findViewById<TextView>(R.id.tv_type).text = name
                        // Converts the dialog's 0-based position to type. For example, picking the
                        // second entry (position 1) sets type to 2, so showBalance shows
                        // insuranceCoin.
                        type = position + 1

                        showBalance()
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .show()
        }

        findViewById<TextView>(R.id.tv_commit).click {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            val num =findViewById<EditText>(R.id.et_num).text.toString()

            // Both fields are checked only for blankness. return@click leaves just this click
            // lambda, so no payment dialog opens.
            if (phone.isBlank()){
                toast("请输入对方手机号")
                return@click
            }

            if (num.isBlank()){
                toast("请输入转账数量")
                return@click
            }

            // A new PayFragment is created on each tap. Its callback dismisses the fragment before
            // sending the exchange request with the current type, amount, phone number and
            // password.
            val payFragment = PayFragment()
            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack{
                override fun onInputFinish(password: String) {
                    payFragment.dismiss()
                    viewModel.exchange(type, num, phone, password)
                }
            })
            payFragment.show(supportFragmentManager,"Pay")
        }

        viewModel.exchangeRresult.observe(this, object : Observer<BaseBean<Any?>> {
            override fun onChanged(t: BaseBean<Any?>?) {
                // Null values are ignored. Any non-null result shows its msg and closes the
                // screen, whatever the result's content.
                t?.let {
                    toast(t.msg)
                    finish()
                }
            }

        })

        viewModel.userAccountData.observe(this,object :Observer<MyAccountBean>{
            override fun onChanged(t: MyAccountBean?) {
                accountBean = t
                showBalance()
            }

        })
        // The account request is sent after both observers are registered, so its result reaches
        // the userAccountData observer above.
        viewModel.getAccountBean()


    }

    private fun showBalance() {
        // Without account data nothing is updated. Once the data arrives, the observer calls this
        // method again.
        accountBean?.let { bead->
            when(type){
                1->{
                    findViewById<TextView>(R.id.tv_account).text = bead.balanceCoin.toString()
                    findViewById<TextView>(R.id.tv_ablecoin).text = "可用现金"
                }
                2->{
                    findViewById<TextView>(R.id.tv_account).text = bead.insuranceCoin.toString()
                    findViewById<TextView>(R.id.tv_ablecoin).text = "可用消费金"
                }
            }
        }
    }
}
