/*
 * Shows one shop's products in a two-column grid, loading them page by page through
 * BusinessViewModel. The shop id travels in the arguments bundle from newInstance to initView, and
 * initData then registers the observer and asks for the current page. Refresh resets pageNum to 1
 * and load-more reuses it. Every page that arrives advances pageNum, so pageNum alone decides
 * whether the observer replaces the list or extends it. The total from each response is handed to
 * the host activity when that activity implements Callback.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel

/**
 * 店铺商品列表：按店铺 id 分页加载，商品总数通过 Callback 交给所在的页面
 */
class ShopGoodsPageFragment : BaseVMFragment<BusinessViewModel>(), OnRefreshLoadmoreListener {

    /**
     * The fragment casts its activity to this type, not a parent fragment, so only the hosting
     * activity can receive the count. A host that does not implement it simply gets no call.
     */
    interface Callback {
        fun onSalesGoodsNumberAvailable(goodsNumber: Int)
    }

    companion object {
        /**
         * Stores the id under the key "shopId", which initView reads back. A fragment built any
         * other way requests goods with an empty shop id.
         */
        fun newInstance(shopId: String): ShopGoodsPageFragment {
            val fragment = ShopGoodsPageFragment()
            val args = Bundle()
            args.putString("shopId", shopId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared by reference with the adapter, so the grid changes by editing this list and then
     * calling notifyDataSetChanged.
     */
    private val goods = mutableListOf<GoodBean>()
    private val adapter by lazy { GoodsAdapter(R.layout.item_good, goods) }
    private var shopId = ""
    /**
     * Next page to request, starting at 1. Example: after the first response it is 2, so load-more
     * asks for page 2. onRefresh sets it back to 1, and the next response then clears the list
     * before adding.
     */
    private var pageNum = 1

    override fun getLayoutRes(): Int = R.layout.fragment_optimization_page

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing argument leaves the id as an empty string rather than null.
        shopId = arguments?.getString("shopId") ?: ""
        val refreshView = requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
        refreshView.setEnableRefresh(true)
        refreshView.setEnableLoadmore(true)
        refreshView.setOnRefreshLoadmoreListener(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // Registers only when the LiveData has no observers yet, so running initData again does
        // not stack a second observer that would handle each page twice.
        if (!viewModel.shopProductsData.hasObservers()) viewModel.shopProductsData.observe(this) { bean ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishLoadmore()
            // A response with null data leaves the list and pageNum unchanged and skips the
            // callback, but it still reaches the empty-view check and the redraw below.
            bean.data?.let {
                // 第一页替换列表，后面的页追加
                if (pageNum == 1) {
                    goods.clear()
                }
                // Null records count as an empty page, yet pageNum still advances past it.
                goods.addAll(it.records ?: arrayListOf())
                pageNum++
                (activity as? Callback)?.onSalesGoodsNumberAvailable(it.total)
            }
            // The empty view is attached to the recycler view's parent and is set only while
            // nothing has loaded.
            if (goods.isEmpty()) {
                adapter.setEmptyView(com.sysarel.library.R.layout.empty_view,
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup)
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.selectShopGoods(shopId, pageNum, 2)
    }

    override fun setListener() {
        // The click position is used directly as an index into goods.
        adapter.setOnItemClickListener { _, _, position ->
            context?.let { GoodDetailActivity.intent(it, goods[position].goodsId) }
        }
    }

    /**
     * pageNum already points one past the last page received, so this fetches the following page.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel.selectShopGoods(shopId, pageNum, 2)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting before the request makes the observer clear the old list when this page
        // arrives.
        pageNum = 1
        viewModel.selectShopGoods(shopId, pageNum, 2)
    }
}
