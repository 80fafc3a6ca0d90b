/*
 * Shows a paged list of asset records for one of three record types, chosen by the "type" argument
 * read in onCreate. loadData asks MineViewModel for the page in pageNo. The single observer set up
 * in initData appends each result to items, advances pageNo, recomputes hasNextPage and closes
 * whichever refresh or load-more gesture is running. Pull-to-refresh and every onResume reset the
 * paging state and start again from the first page, while load-more just requests the next page.
 */
package com.sysarel.appui.ui.fragment

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.ui.adapter.CoinListAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel

class WalletListPageFragment : BaseVMFragment<MineViewModel>() {
    /**
     * Defaults to 1 (TYPE_COIN), and keeps that value when no arguments are set.
     */
    private var mType = 1
    /**
     * Page number the next loadData call requests; it starts at 1 and grows by one after each
     * non-null response.
     */
    private var pageNo = 1
    private var hasNextPage = true
    private val items = arrayListOf<AssetRecordBean>()
    private val adapter by lazy {
        CoinListAdapter(R.layout.item_wallet_record, items)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_team_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.mType = it.getInt("type", TYPE_COIN)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val recyclerView = view?.findViewById<RecyclerView>(com.sysarel.library.R.id.recyclerView)
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Clearing the rows and notifying before the reload keeps stale records off screen, and
        // resetNoMoreData lets load-more work again after an earlier end-of-data state.
        refreshLayout?.setOnRefreshListener {
            pageNo = 1
            hasNextPage = true
            items.clear()
            recyclerView?.adapter?.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
            loadData()
        }
        refreshLayout?.setOnLoadmoreListener {
            loadData()
        }

        val itemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
        // Without a context the decoration keeps its default divider; with one it draws a 1dp line
        // in the primary color across the screen width.
        context?.let {
            val drawable = ShapeDrawable()
            drawable.paint.color = ContextCompat.getColor(it,R.color.colorPrimary)
            drawable.bounds = Rect(0,0,ScreenUtils.getScreenWidth(),1.getDp())
            itemDecoration.setDrawable(drawable)
        }

        recyclerView?.addItemDecoration(itemDecoration)

        recyclerView?.layoutManager = LinearLayoutManager(context)

        val emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        adapter?.setEmptyView(emptyView)
        adapter?.disableLoadMoreIfNotFullPage(recyclerView)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // Registering only when nothing observes yet means a second initData call does not add
        // another observer that would append every page twice.
        if (!viewModel.assetRecordsData.hasObservers()) viewModel.assetRecordsData.observe(this, Observer {
            if (null != it.data) {
                // More pages remain only while current is below pages: current 2 of pages 3 gives
                // true, 3 of 3 gives false, and pages 0 always gives false.
                hasNextPage = it.data!!.current < it.data!!.pages && it.data!!.pages > 0
                items.addAll(it.data!!.records ?: listOf())
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.adapter?.notifyDataSetChanged()
                pageNo++
            }
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // When hasNextPage is false, load-more ends in the no-more-data state, which stays
            // until resetNoMoreData runs on refresh or resume.
            if (refreshLayout.isLoading) {
                if (hasNextPage)
                    refreshLayout.finishLoadmore()
                else
                    refreshLayout.finishLoadmoreWithNoMoreData()
            } else if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so records made on another screen appear.
        pageNo = 1
        hasNextPage = true
        items.clear()
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.resetNoMoreData()
        loadData()
    }

    private fun loadData() {
        // TYPE_USDT and TYPE_COIN each send their own category string, while TYPE_SCORE and any
        // other value fall through to the third.
        if (mType == TYPE_USDT) {
            viewModel.getAssetRecordsList("余额", pageNo)
        } else if (mType == TYPE_COIN) {
            viewModel.getAssetRecordsList("茶叶", pageNo)
        } else {
            viewModel.getAssetRecordsList("茶种", pageNo)
        }
    }

    companion object {
        const val TYPE_COIN = 1
        const val TYPE_USDT = 0
        const val TYPE_SCORE = 2
        fun newInstance(type: Int): WalletListPageFragment {
            return WalletListPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }
}
