/*
 * Runs a transfer screen: the recipient address comes prefilled from the launch extra, the user
 * enters an amount, picks a transfer method from codes the payee supports, and confirms with a
 * payment password. initData registers observers first and then requests the account and the
 * payee's collection info, so replies always land in the observers. Collection info fills types
 * and preselects the first method, and account data stores accountBean. Both refresh the balance
 * label for the current type. The selected type drives both that label and the exchangeCode
 * request sent after the password is entered.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_code_exchange.*

/**
 * 转账
 */
class CodeExchangeActivity : BaseVMActivity<MineViewModel>() {

    // Last account snapshot from userAccountData; null until it arrives, in which case method
    // changes only update tv_type.
    var accountBean: MyAccountBean? = null

    // Chosen method code: 1 cash, 2 consumption credit, 3 mixed; 0 means none chosen and blocks
    // submission.
    var type = 0
    // Method codes from the payee's collection info, kept as strings such as "1" or "3"; empty
    // until collectionInfoData delivers them.
    val types = mutableListOf<String>()
    var name = ""
    var content = ""


    override fun getLayoutResId(): Int {
        return R.layout.activity_code_exchange

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Launch extra set by startIntent; it both prefills the address field and is the key for
        // getCollectionInfo.
        content = intent.getStringExtra("content")

        // Action 2 navigates back, and action 3 opens the transfer record list with type 0.
        titlebar.setListener { view, action, data ->
            if (action == 2) {
                onBackPressed()
            }
            if (action == 3) {
                ExchangeRecordActivity.startIntent(this, 0, "转账记录")
            }
        }
    }

    override fun initData() {
        et_phone.setText(content)
        tv_type.click {
            //点击转账方式
            if(types.size==0){
               // With no codes loaded yet, a tap re-requests collection info instead of opening an
               // empty dialog; the observer then preselects the first code.
               viewModel.getCollectionInfo(content)
                return@click
            }

            TextDialog.Builder(this).setList(types).setListener(object: TextDialog.OnListener{
                // Renders each code as its label; an unknown code leaves the row text unchanged.
                override fun onItemData(textView: TextView?, position: Int) {
                    val s = types[position]
                    when (s) {
                        "1" -> textView?.text = "现金"
                        "2" -> textView?.text = "消费金"
                        "3" -> textView?.text = "混合"
                    }
                }

                // An unknown code keeps the previous name and type, so the label and submission
                // stay on the last valid choice.
                override fun onSelected(dialog: Dialog?, position: Int) {
                    when (types[position]) {
                        "1" -> {
                            name = "现金"
                            type = 1
                        }
                        "2" -> {
                            name = "消费金"
                            type = 2
                        }
                        "3" -> {
                            name = "混合"
                            type = 3
                        }
                    }
                    tv_type.text=name
                    accountBean?.let {
                        // Mixed (3) falls to else and shows the cash balance, the same as cash.
                        when (type) {
                            1 -> {
                                tv_account.text = it.balanceCoin.toString()
                                tv_ablecoin.text = "可用现金"
                            }
                            2 -> {
                                tv_account.text = it.insuranceCoin.toString()
                                tv_ablecoin.text = "可用消费金"

                            }
                            else -> {
                                tv_account.text = it.balanceCoin.toString()
                                tv_ablecoin.text = "可用现金"

                            }
                        }
                    }
                }

                override fun onCancel(dialog: Dialog?) {

                }

            }).show()
        }

        //提交转账
        tv_commit.click {
            val address = et_phone.text.toString()
            val amount = et_num.text.toString()

            if(address.isNullOrBlank()){
                toast("请输入收款地址")
                return@click
            }

            if(amount.isNullOrBlank()){
                toast("请输入转账数量")
                return@click
            }

            // Blocks submission until a method is chosen, either by collection info preselecting
            // or by the dialog.
            if(type==0){
                toast("请选择转账方式")
                return@click
            }

            // The password dialog closes itself before the request is sent; amount and address are
            // captured at tap time, not when the password is entered.
            val fragment = PayFragment()
            fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                override fun onInputFinish(password: String?) {
                    fragment.dismiss()
                    viewModel.exchangeCode(type,amount,address,password!!)
                }

            })
            fragment.show(supportFragmentManager, "Pay")

        }
        // Any non-null result is shown as a toast and closes the screen.
        viewModel.exchangeRresult.observe(this, Observer {
           it?.let {
               toast(it.msg)
               finish()
           }
        })

        // Stored even when null, so a later method change will skip the balance update.
        viewModel.userAccountData.observe(this, Observer {
           accountBean=it
           if(it!=null){
               when (type) {
                   1 -> {
                       tv_account.text = it.balanceCoin.toString()
                       tv_ablecoin.text = "可用现金"
                   }
                   2 -> {
                       tv_account.text = it.insuranceCoin.toString()
                       tv_ablecoin.text = "可用消费金"
                   }
                   else -> {
                       tv_account.text = it.balanceCoin.toString()
                       tv_ablecoin.text = "可用现金"
                   }
               }
           }
        })

        // A null reply or blank collectionType means the payee has no method, and types stays
        // empty.
        viewModel.collectionInfoData.observe(this, Observer {
            if(it==null || isEmpty(it.collectionType)){
                toast("商家未设置支付方式")
            }else{
                // Example: "1,3" becomes ["1","3"] and preselects 1 (cash, balanceCoin shown); "2"
                // becomes ["2"] and preselects consumption credit with insuranceCoin.
                if(it.collectionType.contains(",")){
                    types.addAll(it.collectionType.split(","))
                }else{
                    types.add(it.collectionType)
                }
                if(types.size>0) {
                    when (types.get(0)) {
                        "1" -> {
                            name = "现金"
                            type=1
                        }
                        "2" -> {
                            name = "消费金"
                            type=2
                        }
                        "3" -> {
                            name = "混合"
                            type=3
                        }


                    }
                    tv_type.text = name
                    // If the account has not arrived yet, userAccountData fills the balance later
                    // using this type.
                    accountBean?.let { bean ->
                        when (type) {
                            1 -> {
                                tv_account.text = bean.balanceCoin.toString()
                                tv_ablecoin.text = "可用现金"
                            }
                            2 -> {
                                tv_account.text = bean.insuranceCoin.toString()
                                tv_ablecoin.text = "可用消费金"

                            }
                            else -> {
                                tv_account.text = bean.balanceCoin.toString()
                                tv_ablecoin.text = "可用现金"

                            }
                        }
                    }
                }
            }
        })
        // Both requests start after the observers are registered, and their replies may arrive in
        // either order.
        viewModel.getAccountBean()
        viewModel.getCollectionInfo(content)
    }

    companion object {
        /**
         * Passes the recipient address string as the "content" extra read in initView.
         */
        fun startIntent(context: Context,content: String) {
            val intent = Intent(context, CodeExchangeActivity::class.java).apply {
                putExtra("content", content)
            }
            IntentUtils.startActivity(intent)

        }
    }

}
