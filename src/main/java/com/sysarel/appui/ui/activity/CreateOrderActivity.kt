/*
 * Runs an order-confirmation screen. The launching intent carries either one product or a list of
 * cart entries, which are totalled into price, item count and the highest freight. The screen
 * shows the default delivery address or the one chosen through EventBus. The confirm button
 * branches on the first item's goodsType. Type 1 creates an order, or reuses the last one while
 * the address is unchanged, then fetches a pay string and runs the Alipay SDK on a worker thread
 * that reports back through aliHandler. Type 3 asks for a password in PayFragment and places a
 * coin order. Ipaynow results arrive in onIpaynowTransResult.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.ipaynow.plugin.manager.route.dto.ResponseParams
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult
import com.netease.nim.zhenyu.R
import com.sysarel.appui.alipay.PayResult
import com.sysarel.appui.app.bean.MessageEvent
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.ui.adapter.CreateOrderAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.appui.utils.ipaynow.PaynowHelper
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_create_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateOrderActivity : BaseVMActivity<GoodViewModel>(), ReceivePayResult {

    /**
     * Message.what tag that the Alipay worker thread sets and aliHandler checks, so only messages
     * from that path are parsed as a pay result.
     */
    private val SDK_PAY_FLAG = 666
    var totalNum = 0

    /**
     * Highest goodsFreight among all items, found by countData; it starts at 0.0, so "免运费" shows
     * when no item has freight, and repeated countData calls can only raise it.
     */
    private var yunfei = 0.0
    /**
     * Selected row among iv_pay1..iv_pay3; setTotalMoney reads it to mark that row and copy its
     * text into tv_all_money.
     */
    private var payType = 1

    /**
     * Null until the default address loads or an address is chosen via EventBus; btn_ok shows the
     * no-address dialog while it is empty.
     */
    var addrId: String? = null
    private var totalMoney = 0.0
    /**
     * String returned by order creation, kept so a second tap with the same address fetches a pay
     * string again instead of creating another order.
     */
    var payUrl: String? = null
    /**
     * Address id that payUrl was created for; compared with addrId in btn_ok.
     */
    private var oldAddrId: String? = null
    val goodList = mutableListOf<ShopCarBean>()
    /**
     * Comma-joined carId values in cart mode or goodsId values in single mode, built by countData
     * and sent to the order calls.
     */
    var orderId: String? = null
    private var payHelper: PaynowHelper? = null  //第三方管理
    /**
     * True when launched with the cart list; it picks carId over goodsId in countData and the cart
     * variants of the create-order calls.
     */
    var isCar = false

    companion object {
        /**
         * The extra keys used by both overloads must match the ones initView checks.
         */
        fun intent(context: Context, bean: ShopCarBean) {
            var intent = Intent(context, CreateOrderActivity::class.java)
            intent.putExtra("goodDetailBean", bean)
            IntentUtils.startActivity(intent)
        }

        fun intent(context: Context, bean: ArrayList<ShopCarBean>) {
            var intent = Intent(context, CreateOrderActivity::class.java)
            intent.putExtra("goodCarBean", bean)
            IntentUtils.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        EventBus.getDefault().register(this)

        // The single-product extra is checked first. If neither extra is present, goodList stays
        // empty, orderId stays empty and btn_ok creates no order.
        if (intent.hasExtra("goodDetailBean")) {
            var goodDetailBean = intent.getSerializableExtra("goodDetailBean") as ShopCarBean
            goodList.add(goodDetailBean)
            isCar = false
        } else if (intent.hasExtra("goodCarBean")) {
            var goodCarBean = intent.getSerializableExtra("goodCarBean") as ArrayList<ShopCarBean>
            goodList.addAll(goodCarBean)
            isCar = true
        }
        // This activity is passed as the ReceivePayResult, so Ipaynow outcomes come back to
        // onIpaynowTransResult; the helper is released in onDestroy.
        payHelper =  PaynowHelper(this,this)
        // Must run after goodList is filled, because the lazy adapter and countData read it.
        initMyView()
        initListener()
    }

    override fun initData() {

        // Starts on the no-address view; only a non-empty default-address list swaps it for the
        // address block.
        tv_no_address.visibility = View.VISIBLE
        ll_address.visibility = View.GONE

        viewModel.defaultAddressData.observe(this, Observer {

            if (it != null && it.size > 0) {

                tv_no_address.visibility = View.GONE
                ll_address.visibility = View.VISIBLE

                // Only the first entry of the returned list is used.
                addrId = it[0]?.addressId

                tv_name.text = it[0]?.addressName
                tv_phone.text = it[0]?.addressPhone
                // Province, city, area and detail are joined with no separator.
                tv_address.text = "${it[0]?.addressProvince}${it[0]?.addressCity}${it[0]?.addressArea}${it[0]?.addressInfo}"

            }


        })

        viewModel.createOrderResult.observe(this, Observer {

            // The cast throws if the result is not a String; recording addrId here lets btn_ok
            // tell whether the address changed since this order was made.
            payUrl = it as String
            oldAddrId = addrId

            viewModel.getPayOrderUrl(1,it)

        })

        viewModel.createOrderByCoinResult.observe(this, Observer { //购买成功
            finish()
        })


        viewModel.userAccountData.observe(this, Observer {

            if (it != null) {
                // Balance is shown through getDouble_2.
                tv_ableMoney.text = it.rmbNum.getDouble_2()
            }

        })

        viewModel.payOrderUrlData.observe(this, Observer {
            it as String
            // An empty pay string skips the SDK launch entirely.
            if (!isEmpty(it)) {
                // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread;
                // the result map goes to aliHandler so UI work happens on the main thread.
                val payRunnable = Runnable {
                    val alipay = PayTask(this)
                    val result: Map<String, String> = alipay.payV2(it, true)
                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    aliHandler.sendMessage(msg)
                }

                val payThread = Thread(payRunnable)
                payThread.start()
            }
        })


        viewModel.payOrderResult.observe(this, Observer {

            if (it != null) {

                // A null data field ends the flow with the server message and closes the screen;
                // otherwise data is handed to the Ipaynow helper.
                if (it.data == null) {
                    toast(it.msg)
                    finish()
                } else {
                    it.data?.let {
                        payHelper?.payOrder(it)
                    }

                }
            }

        })


        // Requests are sent only after every observer above is attached.
        viewModel.getDefaultAddress()
        viewModel.getAccountBean()
    }

    /**
     * The password from PayFragment goes with payStyle and orderId to viewModel.payOrder. Its
     * outcome reaches the payOrderResult observer and then the Ipaynow helper.
     */
    private fun createPayOrder(orderId: String) {

        var bundle = Bundle()
        var payFragment = PayFragment()
        payFragment.arguments = bundle
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(result: String) {
                payFragment.dismiss()
                viewModel.payOrder(payStyle, orderId, result)

            }
        })
        payFragment.show(supportFragmentManager, "Pay")
    }

    /**
     * Passed unchanged to viewModel.payOrder.
     */
    private var payStyle = 1

    private fun initMyView() {

        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {
                    onBackPressed()
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setModifyCountListener(object : CreateOrderAdapter.ModifyCountListener {
            override fun onClickGood(bean: GoodCarBean) {
                GoodDetailActivity.intent(this@CreateOrderActivity, bean.goodsId)
            }

        })

        adapter.notifyDataSetChanged()

        // Must run before the texts below, which read totalMoney, yunfei and totalNum.
        countData()

        tv_price_total.text = "￥${totalMoney.getDouble_2()}"
        tv_all_money.text = "￥${totalMoney.getDouble_2()}"

        // The first item's goodsType sets the unit for the whole order. Type 1 adds freight to the
        // yuan total: total 20.0 with freight 5.0 shows 25.0 through getDouble_2. Types 2 and 3
        // show the bare total in their own units. Any other type keeps the texts set just above.
        if (goodList.size>0&&goodList[0].cars.size>0){
            when (goodList[0].cars[0].goodsType) {
                1 -> {
                    tv_price_total.text = "￥ ${(totalMoney + yunfei).getDouble_2()}"
                    tv_all_money.text = "￥ ${(totalMoney + yunfei).getDouble_2()}"
                    tv_you.text = if (yunfei > 0) "邮费：￥${yunfei.getDouble_2()}" else "免运费"
                }
                2 -> {
                    tv_price_total.text = "茶种 ${totalMoney.getDouble_2()}"
                    tv_all_money.text = "茶种 ${totalMoney.getDouble_2()}"
                    tv_you.text = if (yunfei > 0) "邮费：${yunfei.getDouble_2()} 茶种" else "免运费"

                }
                3 -> {
                    tv_price_total.text = "茶叶 ${totalMoney.getDouble_2()}"
                    tv_all_money.text = "茶叶 ${totalMoney.getDouble_2()}"
                    tv_you.text = if (yunfei > 0) "邮费：${yunfei.getDouble_2()} 茶种" else "免运费"

                }
            }
        }

        tv_num_total.text = "共${totalNum}件"


    }


    /**
     * For example, two cart entries give the result "a,b". One is carId "a" with price 10.0, count
     * 2 and freight 3.0; the other is carId "b" with price 5.0, count 1 and freight 8.0. They
     * yield totalMoney 25.0, totalNum 3 and yunfei 8.0.
     */
    fun countData() {
        var total = 0.0
        var totalGoodNum = 0
        var orderId = ""
        goodList.forEach {

            it.cars.forEach {
                if (it.goodsFreight > yunfei) {
                    yunfei = it.goodsFreight
                }
                total += it.goodsPrice * it.goodsNum
                totalGoodNum += it.goodsNum
                if (isCar) {
                    orderId += "${it.carId},"
                } else {
                    orderId += "${it.goodsId},"
                }

            }

        }
        // Drops the trailing comma that the loop leaves after the last id.
        if (!isEmpty(orderId) && orderId.endsWith(",")) {
            orderId = orderId.substring(0, orderId.length - 1)
        }
        totalMoney = total
        totalNum = totalGoodNum
        this.orderId = orderId

    }

    /**
     * Resets all three icons to the unselected image before marking the chosen one. The chosen
     * row's text replaces the total that initMyView wrote into tv_all_money.
     */
    fun setTotalMoney() {
        iv_pay1.setImageResource(R.mipmap.wxz)
        iv_pay2.setImageResource(R.mipmap.wxz)
        iv_pay3.setImageResource(R.mipmap.wxz)

        when (payType) {
            1 -> {
                tv_all_money.text = tv_pay1.text
                iv_pay1.setImageResource(R.mipmap.xz)

            }
            2 -> {
                tv_all_money.text = tv_pay2.text
                iv_pay2.setImageResource(R.mipmap.xz)

            }
            3 -> {
                tv_all_money.text = tv_pay3.text
                iv_pay3.setImageResource(R.mipmap.xz)
            }
        }
    }

    /**
     * Lazy, so the adapter is built on first use in initMyView, after goodList is filled.
     */
    private val adapter: CreateOrderAdapter by lazy {
        CreateOrderAdapter(R.layout.item_shop_create_order, goodList)
    }

    /**
     * Handler() without a Looper binds to the thread building the activity, the main thread, so
     * the toasts and finish run there.
     */
    val aliHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                val payResult = PayResult(msg.obj as Map<String?, String?>)

                val resultInfo = payResult.getResult()

                val resultStatus = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    toast("支付成功")
                    finish()
                } else {
                    toast("支付失败")

                }
            }
        }
    }


    private fun initListener() {

        // Type 1 is passed to the picker; the chosen address comes back through the EventBus
        // subscriber below.
        rl_address.click {
            var intent = Intent(this, AddressSelectActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        iv_pay1.click {
            payType = 1
            setTotalMoney()
        }
        iv_pay2.click {
            payType = 2
            setTotalMoney()
        }

        iv_pay3.click {

            payType = 3
            setTotalMoney()

        }

        btn_ok.click {

            if (isEmpty(addrId)){
                showNoAddressDialog()
                return@click
            }

            addrId?.let {
                // Needs a non-empty orderId and a first item with at least one cart entry;
                // otherwise the tap does nothing.
                if (!isEmpty(orderId) && !isEmpty(goodList) && !isEmpty(goodList[0].cars)) {
                    when (goodList[0].cars[0].goodsType) {
                        1->{
                            // Same address and an existing order: only the pay string is fetched
                            // again, using the cached payUrl.
                            if (addrId == oldAddrId&&!isEmpty(payUrl)) {
                                viewModel.getPayOrderUrl(1,payUrl ?: "")
                            }else{
                                if (isCar) {
                                    viewModel.createCarOrder(
                                        orderId ?: "",
                                        addrId ?: "",
                                        "888888"
                                    )
                                } else {
                                    viewModel.createOrder(
                                        orderId ?: "",
                                        addrId ?: "",
                                        totalNum.toString(),
                                        goodList[0].cars[0].combinationId ?: "",
                                        "888888"
                                    )
                                }

                            }
                        }
                        // Coin purchase: the order is created only after a password is entered,
                        // and that password is the last argument.
                        3->{
                            var bundle = Bundle()
                            var payFragment = PayFragment()
                            payFragment.arguments = bundle
                            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                override fun onInputFinish(result: String) {
                                    payFragment.dismiss()
                                    if (isCar) {
                                        viewModel.createCarOrderByCoin(
                                            orderId ?: "",
                                            addrId ?: "",
                                            result
                                        )
                                    } else {
                                        viewModel.createOrderByCoin(
                                            orderId ?: "",
                                            addrId ?: "",
                                            totalNum.toString(),
                                            goodList[0].cars[0].combinationId ?: "",
                                            result
                                        )
                                    }

                                }
                            })
                            payFragment.show(supportFragmentManager, "Pay")
                        }
                    }
                }
            }

        }

    }


    /**
     * Not cancelable by back or outside touch; only the close icon or the set button dismisses it,
     * and the set button also opens the address picker.
     */
    fun showNoAddressDialog() {
        var dialog = Dialog(this, R.style.BottomDialog)
        var dialog_view = inflate(R.layout.dialog_no_address)
        var iv_cancle = dialog_view.findViewById<View>(R.id.iv_cancle) as ImageView
        var btn_set = dialog_view.findViewById<View>(R.id.btn_set) as Button

        iv_cancle.click {
            dialog.dismiss()
        }
        btn_set.click {
            var intent = Intent(this, AddressSelectActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
            dialog.dismiss()
        }

        dialog.setContentView(dialog_view);

        dialog.setCanceledOnTouchOutside(false) // 外部点击取消
        dialog.setCancelable(false)
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        dialog.show()
    }


    /**
     * Full-width sheet at the bottom; each payment row calls one SelecePayListener method and then
     * dismisses.
     */
    private fun showPaySelectDialog(orderId:String,listener: SelecePayListener) {
        var dialog = Dialog(this, R.style.BottomDialog)
        var dialog_view = inflate(R.layout.dialog_pay_select)
        var ivClose = dialog_view.findViewById<View>(R.id.iv_dialog_close) as ImageView
        var ivZfb = dialog_view.findViewById<View>(R.id.iv_dialog_zfb) as ImageView
        var ivBank = dialog_view.findViewById<View>(R.id.iv_dialog_bank) as ImageView
        var ivWx = dialog_view.findViewById<View>(R.id.iv_dialog_wx) as ImageView
        var ivYue = dialog_view.findViewById<View>(R.id.iv_dialog_yue) as ImageView

        var llBank = dialog_view.findViewById<View>(R.id.ll_dialog_bank) as LinearLayout
        var llZfb = dialog_view.findViewById<View>(R.id.ll_dialog_zfb) as LinearLayout
        var llWx = dialog_view.findViewById<View>(R.id.ll_dialog_wx) as LinearLayout
        var llYue = dialog_view.findViewById<View>(R.id.ll_dialog_yue) as LinearLayout

        ivClose.click {
            dialog.dismiss()
        }

        llBank.click {
            listener.onSelectBank()
            dialog.dismiss()
        }

        llZfb.click {
            listener.onSelectZfb()
            dialog.dismiss()
        }

        llWx.click {
            listener.onSelectWx()
            dialog.dismiss()
        }

        llYue.click {
            listener.onSelectYue()
            dialog.dismiss()
        }

        dialog.setContentView(dialog_view);

        dialog.setCanceledOnTouchOutside(false) // 外部点击取消
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            window.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        window!!.setGravity(Gravity.BOTTOM) // 设置靠下显示
        dialog.show()
    }

    /**
     * Callback for the four rows of showPaySelectDialog.
     */
    interface SelecePayListener {
        fun onSelectWx()
        fun onSelectZfb()
        fun onSelectBank()
        fun onSelectYue()
    }

    /**
     * Releases the Ipaynow helper and unregisters from EventBus, pairing with the register call in
     * initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        payHelper?.destroy()
        EventBus.getDefault()
            .unregister(this)
    }



    /**
     * Runs on the main thread and only handles "event_address_choose". Replacing addrId makes it
     * differ from oldAddrId, so the next type-1 confirm creates a fresh order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {

        if (messageEvent.message == "event_address_choose") {

            var bean = messageEvent.data as AddressBean

            tv_no_address.visibility = View.GONE
            ll_address.visibility = View.VISIBLE

            if (bean != null) {

                addrId = bean.addressId

                tv_name.text = bean.addressName
                tv_phone.text = bean.addressPhone
                tv_address.text = "${bean.addressProvince}${bean.addressCity}${bean.addressArea}${bean.addressInfo}"

            }

        }
    }

    /**
     * "00" toasts success and finishes after 500 ms, "02" is a cancel, and "01" and "03" toast the
     * reason. Any other code is only logged. Every case ends with the built summary written
     * through LogUtils.e.
     */
    override fun onIpaynowTransResult(responseParams: ResponseParams) {
        val respCode = responseParams.respCode
        val errorCode = responseParams.errorCode
        val respMsg = responseParams.respMsg
        val sb = StringBuilder()
        if ("00" == respCode) {
            sb.append("交易状态:成功")
            toast("支付成功")

            android.os.Handler().postDelayed({
                finish()
            },500L)

        } else if ("02" == respCode) {
            toast("取消支付")

            sb.append("交易状态:取消")
        } else if ("01" == respCode) {
            toast("支付失败，原因：${respMsg}")

            sb.append("交易状态:失败").append("\n")
            sb.append("错误码:").append(errorCode)
            sb.append("原因:" + respMsg)
        } else if ("03" == respCode) {
            toast("支付失败，原因：${respMsg}")

            sb.append("交易状态:未知").append("\n")
            sb.append("原因:" + respMsg)
        } else {
            sb.append("respCode=" + respCode).append("\n")
            sb.append("respMsg=" + respMsg)
        }
        LogUtils.e("TTTT",sb)
    }

    /**
     * Layout that provides the synthetic views used throughout, such as tv_all_money and btn_ok.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_create_order
    }


}
