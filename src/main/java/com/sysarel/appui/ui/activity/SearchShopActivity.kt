/*
 * Searches goods by name and shows the results in a two-column paged grid with pull-to-refresh and
 * load-more. Tapping the search button or refreshing resets pageNum to 1 and calls searchGoods,
 * which builds the request map and asks the view model. The goodListData observer then stops the
 * refresh animation, replaces or appends to goodsList, and advances pageNum for the next
 * load-more. searchContent keeps the last submitted query, so refresh and load-more reuse it even
 * after the text box changes. Clearing the text box empties the shown list without sending a
 * request.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.HistoryContract
import com.sysarel.appui.mvp.goods.HistoryPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.adapter.SearchTypeAdapter
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

import kotlinx.android.synthetic.main.activity_search.*

import java.util.ArrayList
import java.util.HashMap

class SearchShopActivity : BaseVMActivity<GoodViewModel>(), HistoryContract.IView,
    OnRefreshLoadmoreListener {

    private val latelyPresenter by lazy { HistoryPresenter(this) }
    override fun getLayoutResId(): Int {
        return R.layout.activity_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
        iv_back.click {
            finish()
        }
        et_search.hint = "请输入商品名称进行搜索"
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied box clears the results. Typing new text sends no search, and
                // searchContent keeps the old query.
                if (TextUtils.isEmpty(s.toString())) {
                    goodsList.clear()
                    goodsAdapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tv_search.click {
            if (TextUtils.isEmpty(et_search.text.toString())) {
                ToastUtils.showShort("请输入搜索内容")
                return@click
            }
            // The query is stored so later pages and refreshes use it. Resetting pageNum makes the
            // observer replace the list rather than append to it.
            searchContent = et_search.text.toString()
            pageNum = 1
            searchGoods(searchContent ?: "")
        }
    }

    override fun initData() {
        viewModel.goodListData.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore(30)
            // The first page replaces the list, later pages are appended
            if (pageNum == 1) {
                goodsList.clear()
            }
            // pageNum advances on every response, even an empty one, so it always names the next
            // page to request. For example, once page 1 arrives it becomes 2, and onLoadmore then
            // asks for page 2.
            pageNum += 1
            goodsList.addAll(it ?: arrayListOf())
            if (goodsList.size == 0) {
                goodsAdapter.setEmptyView(
                    com.sysarel.library.R.layout.empty_view,
                    recyclerview.parent as ViewGroup?
                )
            }
            goodsAdapter.notifyDataSetChanged()
        })
    }

    private fun initMyView() {
        var params =
            ll_search.layoutParams as LinearLayout.LayoutParams
        // Pushes the search bar below the status bar, with a further 12 dp gap.
        params.topMargin = statusBarHeight + 12.dp
        ll_search.layoutParams = params
        initGoodsList()
        initRefreshLayout()
    }

    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }


    var searchContent: String? = null

    lateinit var typeEmptyView: TextView


    private fun initGoodsList() {
        // Two spans, vertical orientation (1), not reversed.
        val manager = GridLayoutManager(this, 2, 1, false)
        recyclerview.setPadding(0, 0, 0, 0)
        recyclerview.layoutManager = manager
        goodsAdapter = GoodsAdapter(R.layout.item_good, goodsList)
        recyclerview.adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            if (goodsList[position]?.videoInfo != null) {
                OptimizationDetailsActivity.start(this, goodsList[position])
            } else {
                GoodDetailActivity.intent(
                        this,
                        goodsList[position]!!.goodsId
                )
            }
        }
        goodsAdapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerview?.parent as ViewGroup)
        goodsAdapter.notifyDataSetChanged()
    }


    private fun searchGoods(content: String) {
        // With no query there is nothing to fetch and no observer callback will follow. The
        // refresh and load-more animations are therefore stopped here, or they would keep
        // spinning.
        if (isEmpty(content)) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            return
        }
        var map = HashMap<String, String>()
        map["token"] = PreferenceCache.getToken()
        map["pageNum"] = pageNum.toString()
        // 30 items per page; every value goes into the map as a string.
        map["pageSize"] = 30.toString()
        map["orderType"] = "2"
        map["goodsName"] = content
        viewModel.getGoodList(map)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Before any search has been submitted, load-more has nothing to fetch, so the spinner is
        // closed after 300 ms.
        if (isEmpty(searchContent)) {
            if (refreshLayout.isLoading) {
                refreshLayout.finishLoadmore(300)
            }
            return
        }
        searchGoods(searchContent ?: "")
    }

    /**
     * Refresh restarts from page 1 with the stored query. With no stored query, searchGoods only
     * stops the animation.
     */
    override fun onRefresh(refreshlayout: RefreshLayout?) {
        pageNum = 1
        searchGoods(searchContent ?: "")
    }

    private var pageNum: Int = 1
    val latelyList: MutableList<String> = ArrayList()
    val goodsList: MutableList<GoodBean> = ArrayList()
    lateinit var latelyAdapter: SearchTypeAdapter
    lateinit var goodsAdapter: GoodsAdapter
    /**
     * Replaces the history list with the presenter's result. latelyAdapter is lateinit, so it must
     * be initialised before this callback runs.
     */
    override fun onGoodsTypeResult(result: List<String>) {
        latelyList.clear()
        latelyList.addAll(result)
        if (latelyList.size == 0) {
            latelyAdapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerview?.parent as ViewGroup)
        }
        latelyAdapter.notifyDataSetChanged()
    }

    /**
     * Failures and loading states get no handling on this screen.
     */
    override fun onFailure() {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }
}
