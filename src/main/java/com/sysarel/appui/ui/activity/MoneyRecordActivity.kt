/*
 * Shows a paged list of money records of one type. startIntent passes the type and the title;
 * initData applies them, sets up pull-to-refresh and load-more, and asks MoneyRecordPresenter for
 * page 1. Pages come back through onMoneyRecordSuccess, which replaces or extends goods. pageNo
 * holds the next page to ask for, and hasNext decides whether load-more may ask for it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.mine.MoneyRecordBean
import com.sysarel.appui.mvp.mine.MoneyRecordContract
import com.sysarel.appui.mvp.mine.MoneyRecordPresenter
import com.sysarel.appui.ui.adapter.MoneyRecordAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_money_record.*

class MoneyRecordActivity: BaseActivity(), MoneyRecordContract.IView, OnRefreshLoadmoreListener {
    // Starts false, so load-more before the first success only shows the toast.
    private var hasNext: Boolean = false
    private val presenter by lazy { MoneyRecordPresenter(this) }
    // Lazy, so goods, declared below, is already set when the adapter is built; goods is changed
    // in place and announced with notifyDataSetChanged.
    private val adapter by lazy {MoneyRecordAdapter(R.layout.item_money_record,goods)}
    private val goods: MutableList<MoneyRecordBean> = ArrayList<MoneyRecordBean>()
    // Next page to request: set to 1 before a fresh load and raised by one after each success.
    private var pageNo = 1
    private var type = 1
    private val loadingdialog by lazy { LatteLoader.getLoading(this) }

    override fun getLayoutResId(): Int {
        return R.layout.activity_money_record
    }

    companion object {
        fun startIntent(context: Context, type: Int, title: String) {
            val intent = Intent(context, MoneyRecordActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            IntentUtils.startActivity(intent)
        }

    }

    override fun initData() {
        // Falls back to 1 when the extra is missing.
        type = intent.getIntExtra("type", 1)
        val title = intent.getStringExtra("title")
        if (title != null) {
            titlebar.centerTextView.text = title
        }
        titlebar.setListener { v, action, extra ->
            // left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }
        initRefresh()
        initRecyclerView()
        // Setting 1 here makes the first response clear goods before adding to it.
        pageNo = 1
        presenter.getMoneyRecords(type, pageNo)
    }

    private fun initRefresh() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = this.adapter
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // No request is made on this path, so the refresh and load-more animations are stopped
        // directly.
        if(!hasNext){
            toast("没有更多数据了")
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadmore()
            }
            return
        }
        // pageNo already points past the loaded pages, e.g. it is 3 after pages 1 and 2 have
        // arrived.
        presenter.getMoneyRecords(type, pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        presenter.getMoneyRecords(type, pageNo)
    }

    override fun onFailure() {
    }

    override fun onMoneyRecordSuccess(list: List<MoneyRecordBean>, hasNextPage: Boolean) {
        hasNext = hasNextPage
        // After a refresh, pageNo is 1: goods is cleared, the new list is added, and pageNo
        // becomes 2.
        if (pageNo == 1) {
            goods.clear()
        }
        pageNo++
        goods.addAll(list)
        // The empty view appears only when no record at all is loaded, not when a later page comes
        // back empty.
        if (goods.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        // Serves both refresh and load-more requests, so each state is checked before it is ended.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
    }
}
