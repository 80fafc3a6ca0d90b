/*
 * Shows the signed-in user's paged auction records in a pull-to-refresh list and opens a product's
 * detail page when a row is tapped. The activity asks MyAuctionRecordPresenter for a page and
 * receives it back through onMyAuctionListSuccess. It keeps the rows in datas, the same list the
 * adapter draws. pageNo is the page to request next: it is reset to 1 on refresh and moves forward
 * by one after each successful response. hideLoading closes the dialog and stops whichever refresh
 * or load-more spinner is running.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.auction.MyAuctionRecordBean
import com.sysarel.appui.mvp.auction.MyAuctionRecordContract
import com.sysarel.appui.mvp.auction.MyAuctionRecordPresenter
import com.sysarel.appui.ui.adapter.MyAuctionRecordAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_auction_records.*

class MyAuctionRecordsActivity : BaseActivity(), MyAuctionRecordContract.IView,
    OnRefreshLoadmoreListener {
    // Assigned in initMyView before the first request, so showLoading and hideLoading must not run
    // before initMyView.
    private lateinit var loadingDialog: AppCompatDialog
    private val auctionPresenter by lazy { MyAuctionRecordPresenter(this) }
    // Copied from the last successful response; it stays false until the first page arrives, so a
    // load-more before then only shows the toast.
    private var hasNext = false
    private val datas = mutableListOf<MyAuctionRecordBean>()
    private val adapter by lazy { MyAuctionRecordAdapter(R.layout.item_my_auction_record, datas) }
    private var pageNo = 1

    override fun initData() {
        initMyView()
    }

    // The loading dialog and the list are set up before the first request for page 1, so the
    // response has a dialog and an adapter to update.
    fun initMyView() {
        titlebar.centerTextView.text = "拍卖记录"
        titlebar.setListener { view, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
        loadingDialog = LatteLoader.getLoading(this)
        initRefreshLayout()
        pageNo = 1
        auctionPresenter.getAuctionListData(pageNo)
    }

    fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
        goodRecyclerView.layoutManager = LinearLayoutManager(this)
        goodRecyclerView.adapter = adapter
        // position indexes into datas, which is the list the adapter holds, so the row and the
        // bean match.
        adapter.setOnItemClickListener { adapter, view, position ->
            AuctionGoodDetailActivity.intent(this, datas[position].productId.toString())
        }
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_auction_records
    }

    override fun onFailure() {
    }

    // Resetting to 1 makes the next success clear the old rows before adding the fresh first page.
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageNo = 1
        auctionPresenter.getAuctionListData(pageNo)
    }

    // No request is sent when there is no next page, so hideLoading never runs for this gesture
    // and the spinner is stopped here instead.
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        if (!hasNext) {
            toast("没有更多数据了")
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadmore()
            }
            return
        }
        auctionPresenter.getAuctionListData(pageNo)
    }

    // Worked example: the first load asks for page 1, so the list is cleared, pageNo becomes 2 and
    // the rows are added. The next load-more asks for page 2 and appends its rows, and pageNo
    // becomes 3. A null list adds nothing but still moves pageNo forward.
    override fun onMyAuctionListSuccess(datas: List<MyAuctionRecordBean>?, hasNextPage: Boolean) {
        hasNext = hasNextPage
        if (pageNo == 1) {
            this.datas.clear()
        }
        pageNo++
        datas?.let {
            this.datas.addAll(it)
        }
        // The empty view is only attached when no rows remain after the merge.
        if (this.datas.size == 0) { //显示空页面
            adapter.setEmptyView(
                com.sysarel.library.R.layout.empty_view,
                goodRecyclerView.parent as ViewGroup
            )
        }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    // This ends refresh and load-more alike, whichever one started the request.
    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    companion object {
        fun startIntent(
            context: Context
        ) {
            val intent = Intent(context, MyAuctionRecordsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
