/*
 * Shows a paged two-column grid of goods for one classifyId/partitionId pair, with pull-to-refresh
 * and load-more. newFragment stores both ids in the arguments, and initObject reads them back,
 * wires the list and asks the presenter for the first page. The presenter answers through
 * onGoodListSuccess, which fills the goods list the adapter renders, and through showLoading and
 * hideLoading, which toggle the dialog and end any running refresh or load-more. pageNo is the
 * shared cursor: onRefresh resets it to 1, each success advances it, and onLoadmore requests
 * whatever page it currently holds.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.GoodListContract
import com.sysarel.appui.mvp.goods.GoodListPresenter
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_good_classify.*

class GoodClassifyFragment : BaseFragment(), GoodListContract.IView, OnRefreshLoadmoreListener {

    private val goodPresenter: GoodListPresenter by lazy {
        GoodListPresenter(this)
    }

    // The adapter is built on this same list instance, so it is changed in place and never
    // reassigned, and the grid only shows changes after notifyDataSetChanged.
    private val goods = mutableListOf<GoodBean>()

    private val adapter: GoodsAdapter by lazy {
        GoodsAdapter(R.layout.item_good, goods)
    }

    private var classifyId: String?=null
    private var partitionId: String? = null
    // Next page to request; page 1 is the one that clears the list on success.
    private var pageNo: Int = 1
    private var hasNext = false

    // Assigned in initObject, so the presenter must not call showLoading or hideLoading before
    // that runs.
    private lateinit var loadingDialog: AppCompatDialog

    companion object {
        /**
         * The ids travel in the arguments Bundle, which the framework restores when it recreates
         * the fragment.
         */
        fun newFragment(classifyId: String, partitionId: String): GoodClassifyFragment {
            val fragment = GoodClassifyFragment()
            val bundle = Bundle()
            bundle.putString("classifyId", classifyId)
            bundle.putString("partitionId", partitionId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initObject() {
        arguments?.let {
            classifyId = it.getString("classifyId")
            partitionId = it.getString("partitionId")
        }

        // The dialog is created before the first request because the presenter may call
        // showLoading at once.
        loadingDialog = LatteLoader.getLoading(context)
        initGoodList()
        goodPresenter.getGoodsData(pageNo, classifyId, null, partitionId)
    }

    private fun initGoodList() {
        refreshLayout.setEnableRefresh(true)//启用下拉刷新功能
        refreshLayout.setEnableLoadmore(true)//启用加载更多功能
        refreshLayout.setOnRefreshLoadmoreListener(this)
        goodRecyclerView.layoutManager = GridLayoutManager(context,2,GridLayoutManager.VERTICAL,false)
        goodRecyclerView.adapter = adapter

        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // Position i indexes goods directly, which holds because the adapter renders
                // exactly that list.
                context?.let { context ->
                    GoodDetailActivity.intent(
                        context, goods[i].goodsId
                    )
                }
            }

        }

        adapter.notifyDataSetChanged()
    }

    override fun onGoodListSuccess(goods: List<GoodBean>?, hasNextpage: Boolean) {
        // Example: refresh sets pageNo to 1, this clears the list, page 1 is added and pageNo
        // becomes 2; the next load-more then asks for page 2, appends it and moves to 3.
        if (pageNo == 1) {
            this.goods.clear()
        }
        // The cursor advances even when the page comes back null.
        pageNo ++
        goods?.let {
            this.goods.addAll(it)
        }
        // The check is on the accumulated list, so an empty later page keeps the grid visible.
        if (this.goods.size == 0) {
            empty_view.visibility = View.VISIBLE
            goodRecyclerView.visibility = View.GONE
        } else {
            goodRecyclerView.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailure() {
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
            goodPresenter.getGoodsData(pageNo, classifyId, null, partitionId)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        goodPresenter.getGoodsData(pageNo, classifyId, null, partitionId)
    }

    override fun setListener() {
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        //判断是否正在刷新
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    override fun getLayoutRes() = R.layout.fragment_good_classify
}
