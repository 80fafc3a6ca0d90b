/*
 * Lists auction orders of one type with pull-to-refresh and load-more, handled by
 * `SmartRefreshLayout`. `onResume`, a pull-down and the pay, delete and confirm success callbacks
 * all set `pageNo` back to 1 and request the list again. `onOrderListSuccess` replaces or appends
 * rows, advances `pageNo` and stores `hasNext`, which `onLoadmore` checks before asking for more.
 * The two buttons on each row act according to the order's `orderStatus`. `hideLoading` closes the
 * dialog and stops whichever refresh or load indicator is running.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.auction.AuctionOrderBean
import com.sysarel.appui.mvp.auction.AuctionOrderContract
import com.sysarel.appui.mvp.auction.AuctionOrderPresenter
import com.sysarel.appui.ui.activity.LogiticsActivity
import com.sysarel.appui.ui.adapter.AuctionOrderAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_my_order.*

class AuctionOrderFragment : BaseFragment(), AuctionOrderContract.IView, OnRefreshLoadmoreListener {


    companion object {

        /**
         * The type is stored as an `Int`, and `initObject` reads it back with a hard `as Int`
         * cast.
         */
        fun newInstance(type: Int): AuctionOrderFragment {

            val fragment = AuctionOrderFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var type = 0

    private var pageNo = 1

    // The adapter is built over this list, so rows change only through in-place edits followed by
    // `notifyDataSetChanged`.
    internal val orders = mutableListOf<AuctionOrderBean>()


    internal val presenter by lazy { AuctionOrderPresenter(this) }
    private val adapter by lazy { AuctionOrderAdapter(R.layout.item_auction_order, orders) }

    // This holds the flag from the last response and starts as true, so the first load-more is
    // always sent.
    private var hasNext = true

    // The dialog is created on its first use in `showLoading` or `hideLoading`.
    private val loadingdialog by lazy { LatteLoader.getLoading(context) }


    override fun initObject() {
        // The fragment must come from `newInstance`, because an absent "type" argument makes this
        // cast throw.
        type = arguments?.get("type") as Int
        initRefresh()
        initRecyclerView()

    }

    // Page 1 is reloaded every time the fragment resumes, so orders changed on another screen show
    // up on return.
    override fun onResume() {
        super.onResume()
        pageNo = 1
        presenter.getMyOrderList(type, pageNo)
    }

    override fun onFailure() {

    }


    override fun setListener() {


    }

    private fun initRefresh() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, _ ->
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The pay button's action depends on the status: 1 opens the payment dialog, 2
                // only shows a toast and 3 asks the presenter to confirm the order.
                R.id.tv_order_pay -> {
                    when (orders[position].orderStatus) {

                        1 -> {
                            val bundle = Bundle()
                            // The amount shown is the unit price times the quantity, so a price of
                            // 50 with 2 items displays 100.
                            bundle.putString("extra_content", "付款：¥ ${orders[position].orderPrice * orders[position].productNum}")
                            val fragment = PayFragment()
                            fragment.arguments = bundle
                            // When password entry finishes, the dialog is dismissed and `payOrder`
                            // is sent the order id, the entered text (or an empty string if null)
                            // and the quantity as a string.
                            fragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                override fun onInputFinish(result: String?) {
                                    fragment.dismiss()
                                    presenter.payOrder(orders[position].id, result
                                            ?: "", orders[position].productNum.toString()
                                    )
                                }
                            })
                            fragment.show(childFragmentManager, "Pay")
                        }
                        2 -> {
                            toast("您已提醒对方发货")
                        }
                        3 -> {
                            //确认收货
                            presenter.confirmOrder(orders[position].id)
                        }
                    }

                }
                // Of the statuses checked, only status 3 does anything for this button: it opens
                // the logistics screen for the order.
                R.id.tv_order_cancel -> {
                    when (orders[position].orderStatus) {
                        //查看物流

                        1 -> {
                        }
                        2 -> {
                        }
                        3 -> {
                            LogiticsActivity.startIntent(context!!, orders[position])
                        }
                    }
                }
            }

        }
    }


    // `pageNo` was already advanced by the last success, so this call requests the next page. When
    // `hasNext` is false, the code shows a toast and stops the load indicator instead.
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        if (!hasNext) {
            toast("没有更多数据了")
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadmore()
            }
            return
        }
        presenter.getMyOrderList(type, pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageNo = 1
        presenter.getMyOrderList(type, pageNo)
    }

    override fun onPayOrderSuccess() {
        pageNo = 1
        presenter.getMyOrderList(type, pageNo)
    }

    override fun onDeleteOrderSuccess() {
        pageNo = 1
        presenter.getMyOrderList(type, pageNo)
    }

    override fun onConfirmOrderSuccess() {
        pageNo = 1
        presenter.getMyOrderList(type, pageNo)
    }

    // On page 1 the list is replaced, otherwise rows are appended. For example, the first response
    // sets `pageNo` to 2 and a load-more response then sets it to 3. The response's `hasNexts`
    // flag decides whether later load-mores are sent.
    override fun onOrderListSuccess(list: List<AuctionOrderBean>, hasNexts: Boolean) {
        hasNext = hasNexts
        if (pageNo == 1) {
            orders.clear()
        }
        pageNo++
        orders.addAll(list)
        // When no orders remain, the `RecyclerView` is hidden and `empty_view` is shown instead;
        // otherwise they are swapped back.
        if (orders.size == 0) {
            recyclerView.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()

    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    // Each indicator is finished only if it is active, so this serves refresh, load-more and the
    // plain loads started from `onResume` or the success callbacks.
    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_order
    }
}
