/*
 * Shows the user's favorited goods in a two-column grid, fetched page by page through the
 * presenter. Each request goes out as presenter.getCollectGoods(pageNo), and the result comes back
 * through onCollectGoodSuccess or onFailure; both then stop the refresh and load-more indicators.
 * The shared state is pageNo and hasNext. The first load and every pull-to-refresh reset pageNo to
 * 1, each success advances it, and load-more sends a request only while the last response reported
 * another page.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.mine.CollectGoodContract
import com.sysarel.appui.mvp.mine.CollectGoodPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_goods_classify.*

class CollectGoodActivity : BaseActivity(), CollectGoodContract.IView, OnRefreshLoadmoreListener {
    private val presenter: CollectGoodPresenter by lazy { CollectGoodPresenter(this) }

    // The adapter holds this same goods list, so changes to it appear after notifyDataSetChanged.
    // goods is declared below, but it is set during construction, before initRecyclerView first
    // reads the lazy adapter.
    private val adapter: GoodsAdapter by lazy { GoodsAdapter(R.layout.item_good_home, goods) }
    private var hasNext = false
    private val goods: MutableList<GoodBean> = arrayListOf()
    // Number of the next page to request; 1 means the next success replaces the list instead of
    // appending.
    private var pageNo = 1

    override fun getLayoutResId(): Int {
        return R.layout.activity_goods_classify
    }

    override fun initData() {
        initMyView()
    }

    fun initMyView() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {//click left
                    onBackPressed()
                }
            }
        })
        titlebar.centerTextView.text = "我的收藏"
        initRefresh()
        initRecyclerView()
        pageNo = 1
        presenter.getCollectGoods(pageNo)
    }

    private fun initRefresh() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun initRecyclerView() {
        goodRecyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        adapter.emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        goodRecyclerView.adapter = adapter
        // position indexes goods directly, because that list is the adapter's data.
        adapter.setOnItemClickListener { _, _, position ->
            GoodDetailActivity.intent(this, goods[position].goodsId)
        }
    }

    private val loadingdialog: AppCompatDialog by lazy { LatteLoader.getLoading(this) }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        if (hasNext) {
            presenter.getCollectGoods(pageNo)
        } else {
            // No request is sent here, so no success or failure callback will come to stop the
            // indicators the layout started; they are closed directly.
            toast("没有更多数据了")
            if (refreshLayout.isRefreshing) {
                refreshLayout.finishRefresh()
            }
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadmore()
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageNo = 1
        presenter.getCollectGoods(pageNo)
    }

    override fun onCollectGoodSuccess(list: List<GoodBean>, hasNextPage: Boolean) {
        hasNext = hasNextPage
        // For example, with pageNo 1 a result of 10 goods clears the old items, adds the 10 and
        // leaves pageNo at 2. The next load-more then requests page 2 and appends it, leaving
        // pageNo at 3.
        if (pageNo == 1) {
            goods.clear()
        }
        pageNo++
        goods.addAll(list)
        // The empty view is attached only when the merged list is empty, placed in the
        // RecyclerView's parent.
        if (goods.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, (goodRecyclerView.parent as ViewGroup))
        }
        adapter.notifyDataSetChanged()
        finishLoading()
    }

    // pageNo and goods stay unchanged, so the next load-more or refresh asks for the same page
    // again.
    override fun onFailure() {
        finishLoading()
    }

    private fun finishLoading() {
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, CollectGoodActivity::class.java))
        }
    }
}
