/*
 * Shows one type of business order as a pull-to-refresh, load-more list and lets the user act on
 * an order according to its status. Each list request goes through
 * viewModel.getBusinessOrderList(type, pageNo). The myOrderListData observer merges each returned
 * page into the shared orders list, which the adapter renders. pageNo is the shared paging state:
 * it is reset to 1 to reload and advanced after every page that arrives. A first-page load runs
 * only when the page is both visible in its pager and resumed.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.ui.adapter.BusinessOrderAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.appui.ui.widget.dialog.EditTextDialog1
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_my_order.view.*

class BusinessOrderFragment : BaseVMFragment<GoodViewModel>(), OnRefreshLoadmoreListener {
    // Order type read from the arguments and sent with every list request.
    private var type: Int = 0
    // Pager visibility flag; a load from the visibility path needs this and isParentShow both
    // true.
    private var isVisibleToUser: Boolean = false
    private var isParentShow: Boolean = false
    // Next page to request; 1 means the result replaces the list instead of being appended.
    private var pageNo: Int = 1
    // The adapter is built on this same list instance, so changing it and calling
    // notifyDataSetChanged is enough to redraw.
    val orders = mutableListOf<OrderBean>()
    private val adapter: BusinessOrderAdapter by lazy { BusinessOrderAdapter(R.layout.item_my_order, orders) }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Needs the Int "type" argument that newInstance sets; if the entry is missing, the
        // non-null cast throws.
        type = arguments?.get("type") as Int
        initRefresh()
        initRecyclerView()
    }

    override fun initData() {
        super.initData()
        viewModel.myOrderListData.observe(this, Observer {
            // Both indicators are stopped on every result, whether a refresh or a load-more
            // started the request.
            view!!.smartRefreshLayout?.finishRefresh()
            view!!.smartRefreshLayout?.finishLoadmore()
            it?.let {
                // If data or records is null, the list stays as it is, but the indicators still
                // stop and the empty view is still updated.
                it.data?.records?.let { list ->
                    if (pageNo == 1) {
                        orders.clear()
                    }
                    pageNo++
                    orders.addAll(list)
                }
            }
            // Swaps the list for the empty view whenever no orders are held after the merge.
            if (orders.size == 0) {
                view!!.recyclerView.visibility=View.GONE
                view!!.empty_view.visibility=View.VISIBLE
            } else {
                view!!.recyclerView.visibility=View.VISIBLE
                view!!.empty_view.visibility=View.GONE
            }
            adapter.notifyDataSetChanged()
        })
        // A cancel result or a payment result reloads from the first page so order statuses are
        // current.
        viewModel.cancleOrderData.observe(this, Observer {
            pageNo = 1
            viewModel.getBusinessOrderList(type, pageNo)
        })
        viewModel.payOrderResult.observe(this, Observer {
            pageNo = 1
            viewModel.getBusinessOrderList(type, pageNo)
        })
    }

    override fun setUserVisibleHint(isVisible: Boolean) {
        super.setUserVisibleHint(isVisible)
        isVisibleToUser = isVisible
        // The visibility hint can arrive before or after onResume, so whichever comes second
        // triggers the load.
        if (isVisibleToUser && isParentShow) {
            pageNo = 1
            viewModel?.getBusinessOrderList(type, pageNo)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the page as shown, which lets later visibility changes start a load.
        isParentShow = true
        if (isVisibleToUser) {
            pageNo = 1
            viewModel.getBusinessOrderList(type, pageNo)
        }
    }

    override fun setListener() {

    }

    // Uses view!!, so it must run after the view exists, as it does from initView.
    private fun initRefresh() {
        view!!.smartRefreshLayout.setEnableRefresh(true)
        view!!.smartRefreshLayout.setEnableLoadmore(true)
        view!!.smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        view!!.recyclerView.layoutManager = LinearLayoutManager(context)
        view!!.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_order_btn_1 -> {

                }
                // Both buttons share one handler and choose the action from the order status at
                // the clicked position.
                R.id.tv_order_btn_2, R.id.tv_send_order->{
                    when (orders[position].orderStatus) {
                        // Status 1 opens the payment chooser; only the balance option goes on to
                        // the password sheet, and the other two options just show a toast.
                        1 -> {

                            showPaySelectDialog("", object : SelecePayListener {
                                override fun onSelectZfb() {
                                toast("银联支付暂未开放，请使用余额支付")
                                }

                                override fun onSelectWx() {
                                    toast("微信支付暂未开放，请使用余额支付")
                                }

                                override fun onSelectYue() {//余额支付
                                    val bundle = Bundle()
                                    val payFragment = PayFragment()
                                    payFragment.arguments = bundle
                                    payFragment.setPaySuccessCallBack(object :
                                        PayPwdView.InputCallBack {

                                        override fun onInputFinish(password: String?) {
                                            // Finishing the password entry closes the sheet; the
                                            // payment result itself arrives through
                                            // payOrderResult.
                                            payFragment.dismiss()
                                        }
                                    })
                                    payFragment.show(childFragmentManager, "Pay")
                                }
                            })
                        }
                        // Status 2 asks for a tracking number and shows the receiver address. A
                        // blank entry is refused with a toast; otherwise the order id and number
                        // go to deliveryOrder.
                        2 -> {
                            EditTextDialog1.Builder(context as FragmentActivity)
                                .setHint("请输入物流单号")
                                .setTitle("发货")
                                .setMessage(orders[position].receiverAddress.toString())
                                .setCancel("取消")
                                .setConfirm("确认")
                                .setListener(object : EditTextDialog1.OnListener {
                                    override fun onConfirm(dialog: Dialog, editStr: String) {
                                        if (isEmpty(editStr)) {
                                            toast("请输入物流单号")
                                        } else {
                                            viewModel.deliveryOrder(orders[position].orderId ?: "", editStr)
                                        }
                                    }

                                    override fun onCancel(dialog: Dialog) {
                                    }
                                })
                                .show()
                        }
                        // Status 3 asks for confirmation before calling confirmOrder with the
                        // order's id, or with "" if the id is null.
                        3 -> {
                            MessageDialog.Builder(context as FragmentActivity)
                                .setTitle("确认货货")
                                .setMessage("您确认收到了货物？")
                                .setCancel("取消")
                                .setConfirm("确认")
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: Dialog) {
                                        viewModel.confirmOrder(orders[position]?.orderId?:"")
                                    }

                                    override fun onCancel(dialog: Dialog) {}
                                })
                                .show()
                        }
                    }
                }
            }
        }

    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // pageNo has already been advanced past the last page received, so this fetches the
        // following page.
        viewModel.getBusinessOrderList(type, pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Restarts paging; the observer clears the list when the page-1 result arrives.
        pageNo = 1
        viewModel.getBusinessOrderList(type, pageNo)
    }


    // Builds a full-width dialog pinned to the bottom with three payment rows. Back presses and
    // outside touches cannot close it, so only the close icon or the balance row dismisses it; the
    // other two rows leave it open.
    fun showPaySelectDialog(orderId: String, listener: SelecePayListener) {
        val dialog = Dialog(context!!, R.style.BottomDialog)
        val view = context!!.inflate(R.layout.dialog_pay_select)
        val ivDialogClose = view.findViewById<View>(R.id.iv_dialog_close) as ImageView
        val ivZfb = view.findViewById<View>(R.id.iv_dialog_zfb) as ImageView
        val ivWx = view.findViewById<View>(R.id.iv_dialog_wx) as ImageView
        val ivYue = view.findViewById<View>(R.id.iv_dialog_yue) as ImageView
        val llZfb = view.findViewById<View>(R.id.ll_dialog_zfb) as LinearLayout
        val llWx = view.findViewById<View>(R.id.ll_dialog_wx) as LinearLayout
        val llYue = view.findViewById<View>(R.id.ll_dialog_yue) as LinearLayout
        click(ivDialogClose) {
            dialog.dismiss()
        }
        click(llZfb) {
            listener.onSelectZfb()
        }
        click(llWx) {
            listener.onSelectWx()
        }
        click(llYue) {
            listener.onSelectYue()
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    // Callbacks for the three payment rows in showPaySelectDialog.
    interface SelecePayListener {
        fun onSelectZfb()
        fun onSelectWx()
        fun onSelectYue()
    }

    companion object {
        /**
         * Stores the type under "type", the key initView reads back.
         */
        fun newInstance(type: Int): BusinessOrderFragment {
            val fragment = BusinessOrderFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
