/*
 * Shows the user's orders for one order type as a paged list, and runs the order actions (pay,
 * cancel, remind, confirm receipt, copy tracking number) from buttons on each row. Refresh,
 * load-more, tab visibility and resume each call viewModel.getMyOrderList with pageNo. The
 * myOrderListData observer merges the returned records into the shared orders list, advances
 * pageNo and switches between the list and the empty view. A payment finishes either through
 * PaynowHelper, which reports to onIpaynowTransResult, or through an Alipay PayTask on a worker
 * thread that posts its result to aliHandler.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.ipaynow.plugin.manager.route.dto.ResponseParams
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.alipay.PayResult
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.ui.adapter.MyOrderAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.appui.utils.ipaynow.PaynowHelper
import kotlinx.android.synthetic.main.fragment_my_order.*

/**
 * 用户订单
 */
class MyOrderFragment : BaseVMFragment<GoodViewModel>(), ReceivePayResult,
    OnRefreshLoadmoreListener {
    companion object {
        /**
         * Stores the type under "type". initView reads it back with a non-null cast to Int, so a
         * fragment created without these arguments throws there.
         */
        fun newInstance(type: Int): MyOrderFragment {
            val fragment = MyOrderFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Set to true on the first onResume and never cleared. Together with isVisibleToUser it
    // decides whether setUserVisibleHint reloads the list.
    private var isParentShow = false
    private var isVisibleToUser = false

    private var payHelper: PaynowHelper? = null

    private var type = 0

    // Message code that the Alipay worker thread sets and aliHandler matches to recognise a
    // payment result.
    val SDK_PAY_FLAG = 666

    // The next page to request. Every reload resets it to 1, and the list observer raises it after
    // each response that has records. For example, a refresh asks for page 1; if records come back
    // pageNo becomes 2, and the next load-more asks for page 2.
    private var pageNo = 1

    // The adapter is built on this same list, so the observer's clear and addAll show on screen
    // once notifyDataSetChanged runs.
    val orders = arrayListOf<OrderBean>()
    private val adapter: MyOrderAdapter by lazy {
        MyOrderAdapter(R.layout.item_my_order, orders)
    }

    // Passed to viewModel.payOrder by createPayOrder. No shown code assigns it, so it stays 1.
    private var payStyle: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        type = arguments?.get("type") as Int
        // The fragment passes itself as the ReceivePayResult, so PaynowHelper's payment outcomes
        // come back to onIpaynowTransResult.
        payHelper = PaynowHelper(context, this)
        initRefresh()
        initRecyclerView()
    }

    override fun initData() {
        super.initData()

        // Both the refresh and load-more spinners are stopped whichever one started the request.
        // On page 1 the old orders are cleared before appending, so a refresh replaces the list
        // instead of duplicating it. If a response has no records, pageNo is not advanced and the
        // existing list is kept. The empty view follows the resulting size.
        viewModel.myOrderListData.observe(this) {
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadmore()
            it?.data?.records?.let { data ->
                if (pageNo == 1) {
                    orders.clear()
                }
                pageNo++
                orders.addAll(data)
            }
            if (orders.size == 0) {
                recyclerView.visibility = View.GONE
                empty_view.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                empty_view.visibility = View.GONE
            }
            adapter.notifyDataSetChanged()
        }

        // After a cancel, the list is reloaded from the first page so the changed order shows its
        // new state.
        viewModel.cancleOrderData.observe(this) {
            pageNo = 1
            viewModel.getMyOrderList(type, pageNo = pageNo)
        }

        // When data is null, there is nothing to hand to the payment helper and the list is simply
        // reloaded. Otherwise the data goes to PaynowHelper.payOrder, whose outcome arrives at
        // onIpaynowTransResult.
        viewModel.payOrderResult.observe(this) {
            it?.run {
                if (data == null) {
                    pageNo = 1
                    viewModel.getMyOrderList(type, pageNo = pageNo)
                    return@observe
                }
                data?.run {
                    payHelper?.payOrder(this)
                }
            }

        }

        // Receives the order string for Alipay. An empty string starts no payment. payV2 runs on a
        // new thread, and its result map is sent to aliHandler so the toast is shown from the
        // handler's thread.
        viewModel.payOrderUrlData.observe(this) {
            val oderInfo = it as String
            if (!oderInfo.isEmpty()) {
                val payRunnable = Runnable {
                    // 构造PayTask 对象
                    val alipay = PayTask(activity)
                    // 调用支付接口，获取支付结果
                    val result = alipay.payV2(oderInfo, true)
                    val msg = Message().apply {
                        what = SDK_PAY_FLAG
                        obj = result
                    }
                    aliHandler.sendMessage(msg)
                }
                val payThread = Thread(payRunnable)
                payThread.start()
            }
        }
    }

    // Reloads from page 1 when the fragment becomes visible, but only after it has resumed at
    // least once. Before that, onResume does the first load instead.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        if (isVisibleToUser && isParentShow) {
            pageNo = 1
            viewModel?.getMyOrderList(type, pageNo = pageNo)
        }
    }

    // Marks the fragment as shown and reloads page 1 if it is already the visible tab.
    override fun onResume() {
        super.onResume()

        isParentShow = true

        if (isVisibleToUser) {
            pageNo = 1
            viewModel.getMyOrderList(type, pageNo = pageNo)
        }
    }

    // The fragment itself is the listener, so pulling down calls onRefresh and pulling up calls
    // onLoadmore.
    private fun initRefresh() {
        smartRefreshLayout.run {

            setEnableRefresh(true)
            setEnableLoadmore(true)
            setOnRefreshLoadmoreListener(this@MyOrderFragment)
        }
    }

    private fun initRecyclerView() {
        val llm = LinearLayoutManager(context)
        recyclerView.layoutManager = llm
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        // The action depends on the tapped view and on the row's orderStatus. Status 1 on button 3
        // requests an Alipay order string (pay style 1). Status 2 only shows a toast and sends no
        // request. Status 3 asks for confirmation first. A null orderId becomes an empty string.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var orderId = orders[position].orderId ?: ""
            when (view.id) {
                R.id.tv_order_btn3 -> {//确认收货
                    when (orders[position].orderStatus) {
                        1 -> {//去支付
                            viewModel.getPayOrderUrl(1, orderId)

                        }
                        2 -> {//提醒发货
                            toast("您已提醒对方发货")
                        }
                        3 -> {//确认发货
                            MessageDialog.Builder(context as FragmentActivity)
                                .setTitle("确认发货")
                                .setMessage("您确认收到了货物？")
                                .setCancel("取消")
                                .setConfirm("确认")
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: Dialog?) {
                                        // The order id is the one read when the button was tapped.
                                        viewModel.confirmOrder(orderId)
                                    }

                                    override fun onCancel(dialog: Dialog?) {

                                    }

                                })
                                .show()
                        }
                    }
                }
                // For status 1, deleteOrder is called only after the user presses confirm in the
                // dialog. Status 2 behaves as on button 3: a toast and no request.
                R.id.tv_order_btn2 -> {//取消订单
                    when (orders[position].orderStatus) {
                        1 -> {//取消订单
                            MessageDialog.Builder(context as FragmentActivity)
                                .setTitle("取消订单")
                                .setMessage("您确认要取消该订单？")
                                .setCancel("取消")
                                .setConfirm("确认")
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: Dialog?) {
                                        viewModel.deleteOrder(orderId)
                                    }

                                    override fun onCancel(dialog: Dialog?) {

                                    }

                                })
                                .show()
                        }
                        2 -> {//提醒发货
                            toast("您已提醒对方发货")
                        }
                    }
                }
                // Copies the row's logisticsNum as plain text labelled "url". If the clipboard
                // service cannot be obtained, nothing is copied and no toast is shown.
                R.id.tv_my_order_store_name -> {//复制物流
                    val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    if (cm != null) {
                        val clipData = ClipData.newPlainText("url", orders[position].logisticsNum)
                        cm.setPrimaryClip(clipData);
                        toast("复制成功")
                    }
                }
            }
        }
    }

    // Opens the payment password pad with empty arguments. When input is finished, the pad is
    // dismissed and payOrder is sent with payStyle, the order id and the entered password. The
    // reply reaches the payOrderResult observer.
    private fun createPayOrder(orderId: String) {
        val bundle = Bundle()
        val payFragment = PayFragment()
        payFragment.arguments = bundle
        payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
            override fun onInputFinish(psd: String) {
                payFragment.dismiss()
                viewModel.payOrder(payStyle, orderId, psd)
            }
        })
        payFragment.show(childFragmentManager, "Pay")
    }

    override fun setListener() {

    }

    // Requests the current pageNo without changing it. The list observer advances pageNo when the
    // page arrives, so a failed load asks for the same page again next time.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel.getMyOrderList(type, pageNo = pageNo)
    }

    // Restarts from page 1. The observer then clears the old orders before adding the new ones.
    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        viewModel.getMyOrderList(type, pageNo = pageNo)
    }

    // Builds a bottom sheet of payment options. The bank, Alipay and WeChat rows call the listener
    // and leave the sheet open. The balance row calls the listener and then dismisses it. Back
    // presses and outside touches are disabled, so the close icon or the balance row are the ways
    // the sheet closes.
    private fun showPaySelectDialog(orderInfo: String, listener: SelecePayListener) {
        val bottomDialog = Dialog(context!!, R.style.BottomDialog)
        val contentView = context!!.inflate(R.layout.dialog_pay_select)
        val dialogCloseImg = contentView.findViewById<View>(R.id.iv_dialog_close) as ImageView
        val dialogZfbImg = contentView.findViewById<View>(R.id.iv_dialog_zfb) as ImageView
        val dialogWxImg = contentView.findViewById<View>(R.id.iv_dialog_wx) as ImageView
        val dialogYueImg = contentView.findViewById<View>(R.id.iv_dialog_yue) as ImageView
        val dialogZfbLayout = contentView.findViewById<View>(R.id.ll_dialog_zfb) as LinearLayout
        val dialogBankLayout = contentView.findViewById<View>(R.id.ll_dialog_bank) as LinearLayout
        val dialogWxLayout = contentView.findViewById<View>(R.id.ll_dialog_wx) as LinearLayout
        val dialogYueLayout = contentView.findViewById<View>(R.id.ll_dialog_yue) as LinearLayout
        click(dialogCloseImg) {
            bottomDialog.dismiss()
        }

        click(dialogBankLayout) {
            listener.onSelectBank()
        }

        click(dialogZfbLayout) {
            listener.onSelectZfb()
        }

        click(dialogWxLayout) {
            listener.onSelectWx()
        }

        click(dialogYueLayout) {
            listener.onSelectYue()
            bottomDialog.dismiss()
        }

        bottomDialog.setContentView(contentView)
        bottomDialog.setCanceledOnTouchOutside(false)
        bottomDialog.setCancelable(false)
        val params = bottomDialog.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.show()
    }

    // This field is set while the fragment is constructed, and a Handler made without an explicit
    // Looper binds to the constructing thread. The Alipay worker thread posts here so the result
    // toast runs on that thread rather than the worker.
    private val aliHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功")
                    } else {
                        toast("支付失败")
                    }
                }

            }
        }
    }

    // Handles the result from PaynowHelper. "00" shows success and reloads page 1 after 500 ms.
    // "02" reports a cancel. "01" reports failure with its message. "03" shows a failure toast,
    // but the log records the state as unknown. Any other code shows no toast and is only logged.
    // Every branch writes its details to the error log under the tag "TTTT".
    override fun onIpaynowTransResult(resp: ResponseParams) {
        var respCode: String = resp.respCode
        var errorCode: String = resp.errorCode
        var respMsg: String = resp.respMsg
        var sb = StringBuilder()
        if ("00" == respCode) {
            toast("支付成功")
            sb.append("交易状态:成功")
            // 交易成功，延迟刷新订单列表
            android.os.Handler().postDelayed({
                pageNo = 1
                viewModel.getMyOrderList(type, pageNo = pageNo)
            }, 500L)
        } else if ("02" == respCode) {
            toast("取消支付")
            sb.append("交易状态:取消")
        } else if ("01" == respCode) {
            toast("支付失败，原因：$respMsg")
            sb.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                .append("原因:" + respMsg)
        } else if ("03" == respCode) {
            toast("支付失败，原因：$respMsg")
            sb.append("交易状态:未知").append("\n").append("原因:" + respMsg)
        } else {
            sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg)
        }
        LogUtils.e("TTTT", sb)
    }

    // Callbacks from showPaySelectDialog, one for each payment-option row in the sheet.
    interface SelecePayListener {
        fun onSelectZfb()
        fun onSelectWx()
        fun onSelectBank()
        fun onSelectYue()
    }

}
