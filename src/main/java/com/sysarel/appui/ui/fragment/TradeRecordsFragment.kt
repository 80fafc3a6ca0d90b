/*
 * Shows a paged list of trade records for one type, read from the fragment arguments, and loads
 * each page through DealViewModel. Every result is appended to the shared list that backs the
 * adapter. pageNum is the shared paging state: onResume, pull-to-refresh and a successful cancel
 * reset it to 1, and each non-null result moves it to the next page. A row tap opens a detail
 * screen chosen by tradeStatus. A child tap on a status-1 record asks for confirmation, cancels
 * the trade, and then reloads from page 1.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.ui.activity.OrderDetailsActivity
import com.sysarel.appui.ui.activity.TradeDetailsActivity
import com.sysarel.appui.ui.adapter.TradeRecordAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.io.Serializable

class TradeRecordsFragment : BaseVMFragment<DealViewModel>(), OnRefreshLoadmoreListener {
    companion object {
        /**
         * The type goes into the arguments Bundle under "type", so initView can read it back after
         * the fragment is recreated.
         */
        fun newFragment(type: Int): TradeRecordsFragment {
            val fragment = TradeRecordsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Without arguments the type becomes 0, not the field's starting value of 1.
        type = arguments?.getInt("type") ?: 0
        initRefresh()
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadmoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // The lazy adapter is created on this first access and wraps list itself, so later changes
        // to list only appear after notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Status 1 asks to cancel the trade; any other status opens the order details
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (list[position].tradeStatus == 1) {
                MessageDialog.Builder(context as FragmentActivity)
                    .setTitle("提示")
                    .setMessage("确定取消订单？")
                    .setCancel("取消")
                    .setConfirm("确定")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: Dialog?) {
                            // A null tradeId ends the handler without a cancel request.
                            viewModel.cancleAcceptTrade(list[position].tradeId ?: return)
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .show()
            } else {
                val bean = list[position]
                if (bean != null) {
                    val intent = Intent(context, OrderDetailsActivity::class.java)
                    intent.putExtra("bean", bean as Serializable)
                    IntentUtils.startActivity(intent)
                }
            }
        }
        // Statuses 2 and 3 open OrderDetailsActivity and statuses 4 to 6 open
        // TradeDetailsActivity. Any other status, including 1, does nothing on a row tap.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            if (bean != null) {
                when (bean.tradeStatus) {
                    in 2..3 -> {
                        val intent = Intent(context, OrderDetailsActivity::class.java)
                        intent.putExtra("bean", bean as Serializable)
                        IntentUtils.startActivity(intent)
                    }

                    in 4..6 ->{
                        val intent = Intent(context, TradeDetailsActivity::class.java)
                        intent.putExtra("bean", bean as Serializable)
                        IntentUtils.startActivity(intent)
                    }
                }

            }
        }
    }

    private var type = 1
    /**
     * This is the page that the next load-more asks for. After page 1 arrives the observer raises
     * it to 2, so onLoadmore then requests page 2.
     */
    private var pageNum = 1

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 on every resume, so the data is fresh after returning from
        // a detail screen.
        pageNum=1
        viewModel.getRradeRecords(type, pageNum)
    }

    override fun initData() {
        super.initData()
        viewModel.tradeRecordData.observe(this, { list ->
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishRefresh()
            requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishLoadmore()
            if (list != null) {
                if (pageNum == 1)
                    // Clearing only when pageNum is 1 makes a refresh replace the rows, while a
                    // load-more appends to them.
                    this.list.clear()
                // A null result leaves pageNum unchanged, so the next load-more asks for the same
                // page again.
                pageNum++
                this.list.addAll(list)
            }
            if (this.list.size == 0) {
                // The empty view is set only when no records have built up at all.
                adapter.setEmptyView(
                    com.sysarel.library.R.layout.empty_view,
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup
                )
            }
            adapter.notifyDataSetChanged()
        })
        viewModel.cancleAcceptTrade.observe(this, {
            // After a cancel the list restarts at page 1 so the changed status is shown.
            pageNum = 1
            viewModel.getRradeRecords(type, pageNum)
        })
    }

    override fun getLayoutRes(): Int = R.layout.fragment_trade_records

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // No reset happens here, because the observer has already moved pageNum to the next page.
        viewModel.getRradeRecords(type, pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        viewModel.getRradeRecords(type, pageNum)
    }

    /**
     * This is the same instance the adapter displays, so it must be changed in place and never
     * reassigned.
     */
    val list: MutableList<TradeRecordBean> = arrayListOf()
    private val adapter: TradeRecordAdapter by lazy {
        TradeRecordAdapter(R.layout.item_trade_record, list)
    }
}
