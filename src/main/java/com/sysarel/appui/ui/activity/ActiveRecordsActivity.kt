/*
 * Shows a paged list of active records with pull-to-refresh and load-more. pageNum holds the next
 * page to request. The observer on viewModel.activeRecords appends each page to list, replaces the
 * list when page 1 comes back, and then advances pageNum.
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
import com.sysarel.appui.network.entity.ActiveRecordBean
import com.sysarel.appui.network.entity.ActiveRecordData
import com.sysarel.appui.ui.adapter.ActiveRecordAdapter
import com.sysarel.appui.ui.viewmodel.ActiveViewModel
import kotlinx.android.synthetic.main.activity_record.*

class ActiveRecordsActivity : BaseVMActivity<ActiveViewModel>(), OnRefreshLoadmoreListener {

    private var type = ""
    private var pageNum = 1

    private var list: MutableList<ActiveRecordBean> = java.util.ArrayList()
    private val adapter by lazy {
        ActiveRecordAdapter(R.layout.item_active_records, list)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_record
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.click {
            onBackPressed()
        }
        tv_record_title.text = "记录"
        rv_record.layoutManager = LinearLayoutManager(this)
        rv_record.adapter = adapter
        refreshLayout.setEnableRefresh(true) //是否启用下拉刷新功能
        refreshLayout.setEnableLoadmore(true)//是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadmoreListener(this)
        viewModel.activeRecords.observe(this, Observer<ActiveRecordData?> {

            // The refresh and load-more spinners are stopped on every emission, including null, so
            // a failed load does not leave them spinning.
            refreshLayout?.let {
                if (it.isLoading) {
                    it.finishLoadmore() //完成加载
                }
                if (it.isRefreshing) {
                    it.finishRefresh() //完成刷新
                }
            }

            // A null result leaves list and pageNum as they were, so the next load-more asks for
            // the same page again.
            if (null != it) {
                // A page-1 result replaces the old rows instead of being added after them.
                if (pageNum == 1) {
                    list.clear()
                }
                // For example, the first response moves pageNum from 1 to 2, so the next load-more
                // requests page 2.
                pageNum += 1
                list.addAll(it.records)
                // list is only empty when page 1 came back with no records and no later page has
                // added any.
                if (list.size == 0) {
                    adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, rv_record.parent as ViewGroup?)
                }
                adapter.notifyDataSetChanged()
            }
        })
        // Initial load; pageNum is still 1 here.
        viewModel.getActiveRecords(1, pageNum)
    }

    override fun initData() {
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel.getActiveRecords(1, pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting to 1 makes the observer clear the list when the response arrives.
        pageNum = 1
        viewModel.getActiveRecords(1, pageNum)
    }


}
