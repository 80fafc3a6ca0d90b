/*
 * Shows a paged news list with pull-to-refresh and load-more, plus a header image whose URL
 * callers pass through startIntent. initData subscribes to viewModel.newsListData and then
 * requests page 1. Each result either replaces the list (page 1) or is appended to it, and pageNo
 * is advanced so the next load-more asks for the following page. Refresh resets pageNo to 1 before
 * requesting again. Tapping an item opens TextWebActivity with that item's fields.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.formatDateTime
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.News
import com.sysarel.appui.ui.adapter.HomeNewsAdapter
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_news.*

/**
 * 新闻列表页面
 */
class NewsListActivity : BaseVMActivity<CommentViewModel>(), OnRefreshLoadmoreListener {

    companion object {
        fun startIntent(context: Context, url: String) {
            val intent = Intent(context, NewsListActivity::class.java)
            intent.putExtra("imageUrl", url)
            IntentUtils.startActivity(intent)
        }
    }

    // The adapter wraps the same datas list, so changes to datas appear only after
    // notifyDataSetChanged.
    private val adapter by lazy { HomeNewsAdapter(R.layout.item_home_news, datas) }
    private val datas: MutableList<News> = mutableListOf()
    // This is the next page to request. It starts at 1 and goes up by one after each non-null
    // result.
    private var pageNo: Int = 1
    private var type: Int = 1

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        val intent = getIntent()
        if (intent != null) {
            val imageUrl = intent.getStringExtra("imageUrl")
            if (imageUrl != null) {
                iv_mark.loadPNG(imageUrl)
            }
        }
        initRefresh()
        initRecyclerView()
    }

    override fun initData() {
        viewModel.newsListData.observe(this, Observer {
            if (it != null) {
                // On a refresh after three pages, pageNo is 1, so the old items are cleared, this
                // page is stored and pageNo becomes 2.
                if (pageNo == 1) {
                    datas.clear()
                }
                // The counter advances even when the page came back empty, so a later load-more
                // asks for the page after it.
                pageNo++
                datas.addAll(it)
                // The empty view is only set when the merged list has no items at all.
                if (datas.size == 0) {
                    adapter.setEmptyView(
                        com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup
                    )
                }
                adapter.notifyDataSetChanged()
            }
            // Both refresh states are closed on every emission, including a null value, so the
            // spinners stop even when no data arrives.
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadmore()
            }
        })
        // pageNo is reset here so the first request always starts from page 1.
        pageNo = 1
        viewModel.getNews(pageNo)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_news
    }

    /**
     * 设置上拉加载下拉刷新
     */
    private fun initRefresh() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }

    /**
     * 初始化 recyclerView
     */
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The position indexes datas directly. The title is passed twice and the creation date is
        // formatted with formatDateTime.
        adapter.setOnItemClickListener { _, _, position ->
            TextWebActivity.intent(
                this@NewsListActivity,
                datas[position].context,
                datas[position].title,
                datas[position].title,
                datas[position].createDate.formatDateTime(),
                datas[position].id
            )
        }
    }

    // This reuses the pageNo already advanced by the last result, so no increment is done here.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel.getNews(pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        viewModel.getNews(pageNo)
    }

}
