/*
 * Shows a paged, pull-to-refresh list of comment records for the shop id passed in the intent.
 * initData sets up the title bar, the refresh layout and the adapter, then asks the presenter for
 * page 1 with 20 items per page. The presenter answers through onCommentsSuccess, which replaces
 * or appends records depending on pageNo, advances pageNo and updates hasNextPage. Refresh resets
 * the paging, and load-more is refused locally when hasNextPage is false. hideLoading stops the
 * loading dialog and any refresh or load-more animation still running.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.mvp.goods.CommentListContract
import com.sysarel.appui.mvp.goods.CommentListPresenter
import com.sysarel.appui.ui.adapter.CommentAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.activity_comment_list.*

class CommentListActivity : BaseActivity(), CommentListContract.IView,
    OnRefreshLoadmoreListener {
    private val presenter: CommentListPresenter by lazy { CommentListPresenter(this) }
    // The adapter holds this same list, so it is changed in place and followed by
    // notifyDataSetChanged rather than replaced.
    private val goods = mutableListOf<CommentRecord>()
    private val adapter by lazy {
        CommentAdapter(R.layout.item_comment, goods)
    }
    // Stays false until the first response arrives, so a load-more gesture before any result is
    // rejected with a toast.
    private var hasNextPage = false
    private var shopId = ""
    // The page number of the next request: reset to 1 on first load and refresh, and incremented
    // after each successful page.
    private var pageNo = 1
    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_comment_list
    }

    override fun initData() {
        // The key must match the "shopIds" key written in startIntent.
        shopId = intent.getStringExtra("shopIds")
        val mTitleBar = findViewById<CTitleBar>(R.id.titlebar)
        mTitleBar.setListener { _, action, _ ->
            if (action == 2) {
                onBackPressed()
            }
        }
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

        pageNo = 1
        presenter.getCommentsData(shopId, pageNo, 20)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        if (!hasNextPage) {
            toast("没有更多数据了")
            // No request is sent here, so hideLoading will not run; without this call the
            // load-more spinner would keep spinning.
            if (smartRefreshLayout.isLoading)
                smartRefreshLayout.finishLoadmore()
            return
        }
        presenter.getCommentsData(shopId, pageNo, 20)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        presenter.getCommentsData(shopId, pageNo, 20)
    }

    override fun onFailure() {
    }

    override fun onCommentsSuccess(commentData: PageData<CommentRecord>) {
        // For example, current 2 of 3 pages gives true and current 3 of 3 gives false; pages 0 (no
        // results) always gives false.
        hasNextPage = commentData.pages > 0 && commentData.current < commentData.pages
        // If pageNo is still 1, this response answers the first load or a refresh, so old records
        // are dropped. This must run before pageNo++.
        if (pageNo == 1) {
            goods.clear()
        }
        pageNo++
        commentData.records?.let {
            goods.addAll(it)
        }
        // The empty view is attached only when there are no records at all, not when a later page
        // comes back empty.
        if (goods.size == 0) {
            adapter.setEmptyView(
                com.sysarel.library.R.layout.empty_view,
                recyclerView.parent as ViewGroup
            )
        }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        // Finishes whichever gesture started the request, on success or failure.
        if (smartRefreshLayout.isRefreshing) smartRefreshLayout.finishRefresh()
        if (smartRefreshLayout.isLoading) smartRefreshLayout.finishLoadmore()
    }

    companion object {
        fun startIntent(context: Context, id: String) {
            val intent = Intent(context, CommentListActivity::class.java)
            // initData reads this id back under the same key.
            intent.putExtra("shopIds", id)
            IntentUtils.startActivity(intent)
        }
    }
}
