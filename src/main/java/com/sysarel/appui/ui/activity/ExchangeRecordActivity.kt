/*
 * Shows a paged list of exchange records of one type in a pull-to-refresh layout, loaded through
 * the presenter and shown by the adapter. initData reads the type and title from the intent, wires
 * the title bar, sets up the refresh layout and list, then requests page 1. A refresh resets
 * pageNo to 1. A load-more asks for the current pageNo only if the last response reported a next
 * page. Each successful response fills the shared goods list, which the adapter renders.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.mine.ExchangeRecordBean
import com.sysarel.appui.mvp.mine.ExchangeRecordContract
import com.sysarel.appui.mvp.mine.ExchangeRecordPresenter
import com.sysarel.appui.ui.adapter.ExchangeRecordAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_cash_record.*

class ExchangeRecordActivity : BaseActivity(), ExchangeRecordContract.IView, OnRefreshLoadmoreListener {
    // Stays false until the first response arrives, so a load-more before then only ends the
    // gesture.
    private var hasNext = false
    private val presenter by lazy { ExchangeRecordPresenter(this) }
    // Lazy, so goods is already set up by the time the adapter first reads it, even though goods
    // is declared below.
    private val adapter by lazy { ExchangeRecordAdapter(R.layout.item_cash, goods) }


    private val goods = ArrayList<ExchangeRecordBean>()
    // Holds the next page to request; a successful response increments it.
    private var pageNo = 1
    private var type = 1;


    override fun initData() {
        type = intent.getIntExtra("type", 1)

        intent.getStringExtra("title")?.let {
            titlebar.centerTextView.text = it
        }

        titlebar.setListener { view, position, _ ->
            when(position){
                // Only title bar position 2 is handled, and it goes back.
                2 ->{ onBackPressed() }
            }
        }

        initRefresh()
        initRecyclerView()
        pageNo = 1
        presenter.getExchangeRecords(type, pageNo )

    }

    private fun initRefresh() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, _ -> }

        adapter.setOnItemChildClickListener { _, _, _ -> }
    }



    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // No request is made here, so hideLoading never runs; the spinners are closed directly
        // instead.
        if (!hasNext) {
            toast("没有更多数据了")
            if (smartRefreshLayout.isRefreshing) {
                smartRefreshLayout.finishRefresh()
            }
            if (smartRefreshLayout.isLoading) {
                smartRefreshLayout.finishLoadmore()
            }
            return
        }
        presenter.getExchangeRecords(type, pageNo);
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        presenter.getExchangeRecords(type, pageNo)
    }


    override fun onExchangeRecordSuccess(list: List<ExchangeRecordBean>, hasNextPage: Boolean) {

        hasNext = hasNextPage;

        // Trace: a refresh sets pageNo to 1, so the response clears the list, appends its items
        // and moves pageNo to 2, which the next load-more then requests.
        if (pageNo == 1) {
            goods.clear()
        }

        pageNo++

        goods.addAll(list);
        // The empty view is attached only when all loaded pages together hold no items.
        if (goods.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
        }

        adapter.notifyDataSetChanged()

    }

    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this)
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        // Ends any running refresh or load-more animation once a request completes.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_cash_record
    }

    override fun onFailure() {}


    companion object {
        /**
         * Passes the type and title extras that initData reads on start.
         */
        fun startIntent(context: Context,type : Int, title: String) {
            val mIntent = Intent(context, ExchangeRecordActivity::class.java)
            mIntent.putExtra("type", type)
            mIntent.putExtra("title", title)
            IntentUtils.startActivity(mIntent)
        }
    }
}
