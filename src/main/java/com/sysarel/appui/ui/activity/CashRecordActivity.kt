/*
 * Paged list of withdrawal records. CashRecordPresenter fetches one page at a time and reports
 * back through onCashRecordSuccess, which merges it into the list the adapter shows. pageNo is the
 * shared cursor: refresh resets it to 1, load-more reuses it and each success advances it.
 * showLoading and hideLoading bracket requests, and hideLoading also stops whichever pull
 * indicator is running.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.mvp.mine.CashRecordBean
import com.sysarel.appui.mvp.mine.CashRecordContract
import com.sysarel.appui.mvp.mine.CashRecordPresenter
import com.sysarel.appui.ui.adapter.CashRecordAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_cash_record.*

/**
 * 提现记录
 */
class CashRecordActivity : BaseActivity(), CashRecordContract.IView,
    OnRefreshLoadmoreListener {
    private val presenter by lazy { CashRecordPresenter(this) }
    // Because this is lazy, goods is already set when the adapter is first used; the adapter shows
    // this same list, so changes to goods appear after notifyDataSetChanged.
    private val adapter by lazy { CashRecordAdapter(R.layout.item_cash, goods) }
    private val goods: MutableList<CashRecordBean> = ArrayList()
    // Next page to request; it stays 1 until the first page arrives, then points one past the last
    // page loaded.
    private var pageNo = 1
    private val loadingdialog by lazy { LatteLoader.getLoading(this) }


    override fun initData() {
        intent.getStringExtra("title")?.run {
            titlebar.centerTextView.text = this
        }
        titlebar.setListener { v, action, extra ->
            // 2: left button (back)
            if (action == 2) {
                onBackPressed()
            }
        }
        initRefresh()
        initRecyclerView()

        pageNo = 1
        presenter.getCashRecords(pageNo)
    }


    private fun initRefresh() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        adapter.setOnItemChildClickListener { adapter, view, position ->

        }
    }

    /**
     * 加载更多
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // Requests pageNo, which the last success already advanced, e.g. after page 1 loads this
        // asks for page 2.
        presenter.getCashRecords(pageNo)
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        presenter.getCashRecords(pageNo)
    }

    override fun onCashRecordSuccess(list: List<CashRecordBean>) {
        // A result while pageNo is 1 replaces the list instead of appending, so a refresh drops
        // the old rows.
        if (pageNo == 1) {
            goods.clear()
        }
        // Advanced on every success, even when the page came back empty.
        pageNo++
        goods.addAll(list)

        // The empty view is set only when no rows exist at all after merging.
        if (goods.size == 0) adapter.setEmptyView(
            com.sysarel.library.R.layout.empty_view,
            recyclerView.parent as ViewGroup
        )
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        // Ends the pull-to-refresh or load-more animation that started the request.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
    }

    override fun onFailure() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cash_record
    }

    //启动方式
    companion object {
        /**
         * title becomes the title bar text in initData; when it is absent the title bar text is
         * left unchanged.
         */
        fun startIntent(
            context: Context,
            type: Int,
            title: String
        ) {
            val intent = Intent(context, CashRecordActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            IntentUtils.startActivity(intent)
        }
    }
}
