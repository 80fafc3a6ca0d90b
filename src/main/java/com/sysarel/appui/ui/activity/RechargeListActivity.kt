/*
 * Shows a paged list of either recharge or withdraw records, picked by the "type" intent extra.
 * initView attaches one of two adapters, each backed by its own list. loadData asks the
 * DealViewModel for the page in pageNo, and the two observers append each page that arrives,
 * advance pageNo and stop the refresh layout's spinner. Pull-to-refresh resets paging and both
 * lists before loading page 1, while load-more asks for the next page.
 */
package com.sysarel.appui.ui.activity

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.ui.adapter.RechargeRecordsAdapter
import com.sysarel.appui.ui.adapter.WithdrawRecordsAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_recharge_list.*

class RechargeListActivity : BaseVMActivity<DealViewModel>() {

    companion object {

        const val TYPE_RECHARGE_RECORDS = 3

        const val TYPE_WITHDRAW_RECORDS = 4
    }

    // Set from each page's current/pages; decides whether load-more ends with the no-more-data
    // state.
    private var hasNextPage = true

    // Next 1-based page to request; it only advances when a response carries data, so a response
    // without data leads to the same page being requested again.
    private var pageNo = 1

    private val items = arrayListOf<DealViewModel.RechargeBean>()

    private val adapter by lazy {
        RechargeRecordsAdapter(R.layout.item_wallet_record, items)
    }

    private val items2 = arrayListOf<DealViewModel.WithdrawBean>()

    private val adapter2 by lazy {
        WithdrawRecordsAdapter(R.layout.item_wallet_record, items2)
    }

    // Replaced in initView; any value other than TYPE_WITHDRAW_RECORDS shows recharge records.
    private var mType = 1

    override fun getLayoutResId(): Int {
        return R.layout.activity_recharge_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra("type", TYPE_RECHARGE_RECORDS)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ShapeDrawable().apply {
            paint.color = ContextCompat.getColor(this@RechargeListActivity, com.faceunity.R.color.colorPrimary)
            bounds = Rect(0, 0, ScreenUtils.getScreenWidth(), 1.dp)
        })
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The empty view and the not-full-page load-more setting are applied to the recharge
        // adapter only, not to adapter2.
        adapter.setEmptyView(layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null))
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        if (mType == TYPE_WITHDRAW_RECORDS) {
            recyclerView.adapter = adapter2
        } else {
            recyclerView.adapter = adapter
        }
    }

    private fun loadData() {
        if (mType == TYPE_WITHDRAW_RECORDS) {
            viewModel.getWithdrawList(pageNo)
        } else {
            viewModel.getRechargeList(pageNo)
        }
    }

    override fun initData() {
        // Requested before the observers are attached; LiveData hands the latest value to an
        // observer when it starts observing.
        loadData()
        viewModel.rechargeRecords.observe(this, Observer {
            val data = it.data
            if (data != null) {
                // For example, current 2 of pages 3 gives true, current 3 of 3 gives false, and
                // pages 0 (no records at all) gives false.
                hasNextPage = data.current < data.pages && data.pages > 0
                items.addAll(data.records ?: listOf())
                // Notifies whichever adapter initView attached.
                recyclerView.adapter?.notifyDataSetChanged()
                pageNo++
            }
            // The spinner is stopped even when data is null, so a failed request does not leave it
            // spinning.
            if (refreshLayout.isLoading) {
                if (hasNextPage) refreshLayout.finishLoadmore()
                else refreshLayout.finishLoadmoreWithNoMoreData()
            } else if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
        })
        viewModel.withdrawRecords.observe(this, Observer {
            val data = it.data
            if (data != null) {
                hasNextPage = data.current < data.pages && data.pages > 0
                items2.addAll(data.records ?: listOf())
                recyclerView.adapter?.notifyDataSetChanged()
                pageNo++
            }
            if (refreshLayout.isLoading) {
                if (hasNextPage) refreshLayout.finishLoadmore()
                else refreshLayout.finishLoadmoreWithNoMoreData()
            } else if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun setListener() {
        titlebar.setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    onBackPressed()
                }
            }
        }
        refreshLayout.setOnRefreshListener {
            // Clearing both lists and resetting to page 1 makes the reloaded first page replace
            // the old rows instead of being appended.
            hasNextPage = true
            pageNo = 1
            items.clear()
            items2.clear()
            // Lets load-more run again after an earlier finishLoadmoreWithNoMoreData.
            refreshLayout.resetNoMoreData()
            loadData()
        }
        refreshLayout?.setOnLoadmoreListener {
            loadData()
        }
    }
}
