/*
 * Shows goods in a two-column staggered grid that pages through data from GoodViewModel's
 * goodListData. newInstance stores the parent id, classify id and sort type as arguments. initView
 * reads them back and wires the refresh layout and grid, and initData registers the observer
 * before it requests the first page. Refresh sets pageNum back to 1 and load-more keeps it, so the
 * observer either replaces or appends items and then moves pageNum on. Tapping an item opens a
 * video detail screen or a goods detail screen.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.OptimizationDetailsActivity
import com.sysarel.appui.ui.adapter.OptimizationProductAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import java.util.Random

/**
 * 择优页
 */
class OptimizationPageFragment : BaseVMFragment<GoodViewModel>(), OnRefreshLoadmoreListener {

    companion object {
        /**
         * The argument keys must match the ones initView reads. A sortType of -1 means getGoodList
         * sends no orderType.
         */
        fun newInstance(parentId: String, classifyId: String, sortType: Int): OptimizationPageFragment {
            val fragment = OptimizationPageFragment()
            val args = Bundle()
            args.putString("parentId", parentId)
            args.putString("classifyId", classifyId)
            args.putInt("sortType", sortType)
            fragment.arguments = args
            return fragment
        }

    }

    private val products: MutableList<GoodBean> = mutableListOf()

    private val productAdapter: OptimizationProductAdapter by lazy {
        OptimizationProductAdapter(R.layout.item_product, products)
    }

    /**
     * Holds the page the next request asks for. The observer adds one after each non-null result,
     * and onRefresh resets it to 1. For example, after the first page and one load-more it is 3.
     */
    private var pageNum = 1
    private var mParentId: String? = null
    private var mClassifyId: String? = null
    var random: Random = Random()

    private var hasMoreData = false
    private var sortType: Int = -1

    override fun getLayoutRes(): Int = R.layout.fragment_optimization_page

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mParentId = arguments?.getString("parentId")
        mClassifyId = arguments?.getString("classifyId")
        // getInt falls back to -1 when the key is absent, and the elvis operator covers arguments
        // being null.
        sortType = arguments?.getInt("sortType", -1)?:-1

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadmore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshLoadmoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = productAdapter
    }

    override fun initData() {
        super.initData()
        viewModel.goodListData.observe(this) {
            // Both finish calls run on every emission because one observer serves both the refresh
            // and the load-more gestures.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishLoadmore()
            if (it != null) {
                // A refresh has set pageNum to 1, so the old items are cleared. A load-more leaves
                // pageNum above 1, so new items are appended.
                if (pageNum == 1) {
                    products.clear()
                }
                // Random item heights for the staggered grid
                it.forEach { item ->
                    val roll = random.nextInt(10)
                    // uphalf is 0.0–0.3 and overhalf is 0.0–0.9. When roll is 6–9 (4 of 10
                    // draws) the item grows, otherwise it shrinks. Example: with a base of half
                    // the screen width minus 17.dp equal to 500px, overhalf 0.5 gives 750px and
                    // uphalf 0.2 gives 400px.
                    val uphalf = random.nextInt(4) / 10.0
                    val overhalf = random.nextInt(10) / 10.0
                    if (roll > 5) {
                        item.height = ((SizeUtils.getScreenWidth() / 2 - 17.dp) * (1 + overhalf)).toInt()
                    } else {
                        item.height = ((SizeUtils.getScreenWidth() / 2 - 17.dp) * (1 - uphalf)).toInt()
                    }
                }
                products.addAll(it)
                // Advances on every non-null result, including an empty one.
                pageNum++
                if (products.size == 0) {
                    // Reached only when the list is still empty after this result, such as a first
                    // page or refresh that returned nothing.
                    productAdapter.setEmptyView(com.sysarel.library.R.layout.empty_view, requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).parent as ViewGroup)
                }
                productAdapter.notifyDataSetChanged()
            }
        }
        getGoodList()
    }

    private fun getGoodList() {
        var params = mutableMapOf<String, String>()
        val token: String = PreferenceCache.getToken()
        params["token"] = token
        params["pageNum"] = pageNum.toString()
        // Every request asks for 30 items, whatever the page.
        params["pageSize"] = 30.toString()
        // An id of "0" means no filter. TextUtils.equals accepts null, and let skips a null id.
        // For example, parentId "0" sends no firstClassify.
        if (!TextUtils.equals(mParentId, "0")) {
            mParentId?.let { params["firstClassify"] = it }
        }
        if (!TextUtils.equals(mClassifyId, "0")) {
            mClassifyId?.let { params["classifyId"] = it }
        }
        if(sortType != -1){
            params["orderType"] = sortType.toString()
        }
        viewModel.getGoodList(params)
    }

    override fun setListener() {
        productAdapter.setOnItemClickListener { adapter, view, position ->
            context?.let {
                // position indexes products, which the adapter also holds. Items with videoInfo
                // open the video details screen, and all others open by goodsId.
                if (products[position].videoInfo != null) {
                    OptimizationDetailsActivity.start(it, products[position])
                } else {
                    GoodDetailActivity.intent(it, products[position].goodsId)
                }
            }
        }
    }


    /**
     * 加载更多
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // Uses the current pageNum, which the observer has already moved past the last loaded
        // page.
        getGoodList()
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting before the request makes the observer clear the list when this result arrives.
        pageNum = 1
        getGoodList()
    }
}
