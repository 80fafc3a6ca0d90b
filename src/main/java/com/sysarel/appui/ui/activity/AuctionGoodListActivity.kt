/*
 * Shows a category's goods in a two-column grid, fetched either as auction goods or as ordinary
 * goods depending on the optional "type" extra. startIntent builds the launch intent, and initData
 * then reads the extras, creates the loading dialog and adapter, and issues one request through a
 * lazily created presenter. Either success callback replaces the contents of the shared goods list
 * in place and notifies the adapter. Pull-to-refresh repeats the same request, and hideLoading
 * ends the refresh animation. The dialog and adapter must exist before any request starts, because
 * the callbacks use them.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.auction.AuctionListContract
import com.sysarel.appui.mvp.auction.AuctionListPresenter
import com.sysarel.appui.mvp.goods.GoodMoreListContract
import com.sysarel.appui.mvp.goods.GoodMoreListPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_goods_classify.*

/**
 * 商品列表类
 */
class AuctionGoodListActivity : BaseActivity(), GoodMoreListContract.IView, AuctionListContract.IView,
    OnRefreshListener {
    private var typeName: String? = null
    private var classifyId: String? = null
    // -1 means no type was passed; only 1 selects the auction layout, auction loading and item clicks.
    private var type = -1
    private lateinit var adapter: GoodsAdapter
    private lateinit var loadingDialog: AppCompatDialog

    override fun getLayoutResId(): Int {
        return R.layout.activity_goods_classify
    }

    override fun initData() {
        initMyView()
    }

    fun initMyView() {
        titlebar.setListener { v, action, extra ->
            // 2: title bar back button
            if (action == 2) {
                onBackPressed()
            }
        }
        if (intent.hasExtra("type")){
            type = intent.getIntExtra("type",-1)
        }
        typeName = intent.getStringExtra("title")
        classifyId = intent.getStringExtra("classifyId")
        titlebar.centerTextView.text = typeName
        loadingDialog = LatteLoader.getLoading(this)
        initRefreshLayout()
        // Auction loading needs a non-null classifyId, so type 1 with no id loads nothing; any
        // other type requests ordinary goods and passes classifyId even when it is null.
        if (type ==1 && classifyId!=null){
            auctionPresenter.getAuctionData(classifyId!!)
        } else if (type != 1) goodPresenter.getGoodsData(classifyId, 1)
    }

    fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
        // Load-more is off, so each response replaces the whole list rather than appending to it.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(this)
        // The item layout is fixed once here, so type must already be read from the intent, as
        // initMyView does before this call.
        adapter = if (type ==1){
            // The adapter holds the activity's own goods list, which is why the callbacks can
            // refill it in place and just notify.
            GoodsAdapter(R.layout.item_good_auction,goods)
        }else{
            GoodsAdapter(R.layout.item_good_home,goods)
        }

        goodRecyclerView.layoutManager = GridLayoutManager(this, 2,GridLayoutManager.VERTICAL, false)
        goodRecyclerView.adapter = adapter
        // position indexes the shared goods list, and clicks do nothing outside auction mode.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (type ==1){ AuctionGoodDetailActivity.intent(this,goods[position].goodsId) }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (type == 1 && classifyId!=null){
            auctionPresenter.getAuctionData(classifyId!!)
        } else if (type != 1) goodPresenter.getGoodsData(classifyId, 1)

    }

    private val auctionPresenter: AuctionListPresenter by lazy { AuctionListPresenter(this) }
    override fun onAuctionGoodListSuccess(datas: List<GoodBean>) {
        // Clearing first makes a refresh replace the old items instead of duplicating them.
        goods.clear()
        datas?.let { goods.addAll(it) }
        if (goods.size == 0) {
            // The empty view is attached using the RecyclerView's parent as its container, and
            // only when the response has no items.
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, goodRecyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    private val goodPresenter: GoodMoreListPresenter by lazy { GoodMoreListPresenter(this) }
    private val goods: MutableList<GoodBean> = mutableListOf()
    // The parameter shadows the property, hence the explicit this.goods below.
    override fun onGoodMoreListSuccess(goods: List<GoodBean>) {
        this.goods.clear()
        goods?.let { this.goods.addAll(it) }
        if (this.goods.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, goodRecyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    // A failed load keeps whatever items are already shown.
    override fun onFailure() {
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        // A load started by pull-to-refresh also stops the refresh animation here; a first load
        // skips this step.
        if (refreshLayout.isRefreshing) refreshLayout.finishRefresh()
    }

    companion object {
        /**
         * @param title       标题
         * @param classifyId  商品分类id
         */
        @JvmOverloads
        fun startIntent(
            context: Context,
            title: String,
            classifyId: String,
            type : Int = -1
        ) {
            val intent = Intent(context, AuctionGoodListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("classifyId", classifyId)
            // The default -1 leaves the extra out, so hasExtra in initMyView is false and type
            // stays -1.
            if (type != -1){
                intent.putExtra("type", type)
            }
            context.startActivity(intent)
        }
    }

}
