/*
 * Shows a paged list of auction records for one auction, whose id arrives in the launching intent.
 * initData sets up the title bar, the loading dialog and a pull-to-refresh list, then asks the
 * presenter for page 1. The presenter answers through onAuctionListSuccess, showLoading and
 * hideLoading. pageNo and hasNext are shared between the refresh and load-more callbacks and the
 * success callback. Launch through startIntent so the id extra is set; without it no request is
 * ever made.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.auction.AuctionRecordBean
import com.sysarel.appui.mvp.auction.AuctionRecordContract
import com.sysarel.appui.mvp.auction.AuctionRecordPresenter
import com.sysarel.appui.ui.adapter.AuctionRecordAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.mvplib.widget.CTitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

class AuctionRecordsActivity : BaseActivity(), AuctionRecordContract.IView,
    OnRefreshLoadmoreListener {

    /**
     * Created lazily on first use, which is the first request in initMyView.
     */
    private val auctionPresenter by lazy { AuctionRecordPresenter(this) }
    /**
     * Backing list that the adapter was built on, so changes here only appear after
     * notifyDataSetChanged.
     */
    private val goods = mutableListOf<AuctionRecordBean>()
    private val adapter by lazy { AuctionRecordAdapter(R.layout.item_auction_record, goods) }
    /**
     * Next page to request; it is advanced only when a page arrives.
     */
    private var pageNo = 1
    private var auctionId: String? = null
    private lateinit var loadingDialog: AppCompatDialog
    /**
     * Starts false, so a load-more before the first successful answer only shows the toast.
     */
    private var hasNext = false

    override fun getLayoutResId(): Int = R.layout.activity_auction_records

    override fun initData() {
        initMyView()
    }

    fun initMyView() {
        findViewById<CTitleBar>(R.id.titlebar).getCenterTextView().text = "加价记录"
        // Action 2 from the title bar closes the screen the same way as the system back key.
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        auctionId = intent.getStringExtra("auctionId")
        // Must be created before the first request, because showLoading uses this lateinit dialog.
        loadingDialog = LatteLoader.getLoading(this)
        initRefreshLayout()
        auctionId?.let {
            pageNo = 1
            auctionPresenter.getAuctionListData(it, pageNo)
        }
    }

    fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            .setEnableLoadmore(true)
            .setOnRefreshLoadmoreListener(this)
        findViewById<RecyclerView>(R.id.goodRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.goodRecyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        auctionId?.let {
            pageNo = 1
            auctionPresenter.getAuctionListData(it, pageNo)
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Stops the load-more spinner at once, since no request will come back to end it through
        // hideLoading.
        if (!hasNext) {
            toast("没有更多数据了")
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
            }
            return
        }
        auctionId?.let {
            auctionPresenter.getAuctionListData(it, pageNo)
        }
    }

    override fun onAuctionListSuccess(datas: List<AuctionRecordBean>?, hasNextPage: Boolean) {

        hasNext = hasNextPage
        // A page-1 answer replaces the list. For example, refresh sets pageNo to 1, so this clears
        // the list, pageNo becomes 2, and the next load-more asks for page 2.
        if (pageNo == 1) {
            goods.clear()
        }
        pageNo++
        datas?.let {
            goods.addAll(it)
        }
        // The empty view is attached to the RecyclerView's parent and is set only when no records
        // exist after the merge.
        if (goods.size == 0) {
            adapter.setEmptyView(
                com.sysarel.library.R.layout.empty_view,
                findViewById<RecyclerView>(R.id.goodRecyclerView).parent as ViewGroup
            )
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailure() {

    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        // Ends whichever pull gesture started the request, so the refresh or load-more indicator
        // stops once the presenter finishes.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
        }
    }

    companion object {
        fun startIntent(context: Context, id: String) {
            val intent = Intent(context, AuctionRecordsActivity::class.java)
            intent.putExtra("auctionId", id)
            context.startActivity(intent)
        }
    }
}
