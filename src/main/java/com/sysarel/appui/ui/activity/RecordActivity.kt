/*
 * Shows a paged list of either exchange records or acceptance records, chosen by the "from" extra.
 * initView picks the matching adapter, and initData observes one LiveData stream per record type
 * and connects the refresh layout to this activity. onResume and onRefresh restart at page 1, and
 * onLoadmore asks for the current page. Both observers share pageNum: each clears its list on page
 * 1, appends the new rows and advances the counter.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.ExchangeRecord
import com.sysarel.appui.model.bean.Record
import com.sysarel.appui.ui.adapter.ExchangeOrderAdapter
import com.sysarel.appui.ui.adapter.TradeOrderAdapter
import com.sysarel.appui.ui.viewmodel.RecordViewModel
import kotlinx.android.synthetic.main.activity_record.*

class RecordActivity : BaseVMActivity<RecordViewModel>(), OnRefreshLoadmoreListener {

    private var type: String = ""
    // Next page to request, starting at 1, which both observers advance after each response.
    private var pageNum = 1
    private val records = mutableListOf<Record>()
    private val exchanges = mutableListOf<ExchangeRecord>()
    private val tradAdapter by lazy { TradeOrderAdapter(R.layout.item_acceptance_record, records) }
    private val exchangeAdapter by lazy { ExchangeOrderAdapter(R.layout.item_exchange_record, exchanges) }
    override fun getLayoutResId() = R.layout.activity_record

    override fun initView(savedInstanceState: Bundle?) {
        // The "from" extra must be present; any value besides the two cases below attaches no
        // adapter, and no request is ever made.
        type = intent.getStringExtra("from")!!
        rv_record.layoutManager = LinearLayoutManager(this)
        when (type) {
//            兑换记录
            "quick_exchange" -> rv_record.adapter = exchangeAdapter
//            受理记录
            "acceptance" -> rv_record.adapter = tradAdapter
        }

    }

    override fun initData() {
        viewModel.tradeRecordListData.observe(this, Observer {
            if (refreshLayout != null) {
                // Stops whichever spinner started this load, whether pull-to-refresh or load-more.
                if (refreshLayout.isRefreshing) refreshLayout.finishRefresh()
                if (refreshLayout.isLoading) refreshLayout.finishLoadmore()
            }
            // Clearing on page 1 lets a refresh replace the rows: after pages 1 and 2 pageNum is
            // 3, a refresh sets it to 1, this clears, and the counter becomes 2.
            if (pageNum == 1)
                records.clear()
            pageNum++
            it.records?.let { it1 -> records.addAll(it1) }
            // The empty view appears only when the whole list, not just this page, is empty.
            if (records.isEmpty()) tradAdapter.setEmptyView(com.sysarel.library.R.layout.empty_view, rv_record.parent as ViewGroup)
            tradAdapter.notifyDataSetChanged()
        })
        viewModel.exchangeRecordListData.observe(this, Observer {
            if (refreshLayout != null) {
                if (refreshLayout.isRefreshing) refreshLayout.finishRefresh()
                if (refreshLayout.isLoading) refreshLayout.finishLoadmore()
            }
            if (pageNum == 1)
                exchanges.clear()
            pageNum++
            it.records?.let { it1 -> exchanges.addAll(it1) }
            if (exchanges.isEmpty()) exchangeAdapter.setEmptyView(com.sysarel.library.R.layout.empty_view, rv_record.parent as ViewGroup)
            exchangeAdapter.notifyDataSetChanged()
        })
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }

    override fun setListener() {
        iv_back.click { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen always reloads from the first page.
        pageNum = 1
        when (type) {
//            兑换记录
            "quick_exchange" -> viewModel.getExchangeTradeRecordList("$pageNum")
//            受理记录
            "acceptance" -> viewModel.getAcceptanceTradeRecordList("$pageNum")
        }
    }

    // pageNum is not advanced here because the observer already advanced it when the previous page
    // arrived.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        when (type) {
//            兑换记录
            "quick_exchange" -> viewModel.getExchangeTradeRecordList("$pageNum")
//            受理记录
            "acceptance" -> viewModel.getAcceptanceTradeRecordList("$pageNum")
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        when (type) {
//            兑换记录
            "quick_exchange" -> viewModel.getExchangeTradeRecordList("$pageNum")
//            受理记录
            "acceptance" -> viewModel.getAcceptanceTradeRecordList("$pageNum")
        }
    }


}
