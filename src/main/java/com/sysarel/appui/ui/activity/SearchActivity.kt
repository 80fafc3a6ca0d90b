/*
 * Goods search screen: tapping the search button or the keyboard's search action sends the typed
 * text, together with the parent category id passed in the launch intent, to GoodListPresenter
 * starting at page 1. Results come back through onGoodListSuccess, which replaces the list on page
 * 1 and appends otherwise. Pull-to-refresh and load-more reuse the same request, sharing pageNum,
 * searchContent and partitionId as state. The goods list is a two-column grid, and tapping an item
 * opens its detail page.
 */
package com.sysarel.appui.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.GoodListContract
import com.sysarel.appui.mvp.goods.GoodListPresenter
import com.sysarel.appui.mvp.goods.HistoryContract
import com.sysarel.appui.mvp.goods.HistoryPresenter
import com.sysarel.appui.mvpview.SearchView
import com.sysarel.appui.presenter.SearchPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.adapter.SearchTypeAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.R.layout.empty_view
import com.sysarel.library.utils.ToastUtils
import com.sysarel.mvplib.activity.MvpActivity
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity  : MvpActivity<SearchView, SearchPresenter>(), GoodListContract.IView, HistoryContract.IView, OnRefreshLoadmoreListener {


    lateinit var latelyAdapter: SearchTypeAdapter
    lateinit var goodsAdapter: GoodsAdapter
    lateinit var typeEmptyView:TextView
    private lateinit var loadingdialog: AppCompatDialog
    var searchContent:String?=null
    // Created lazily on first use, with this activity as the view that receives onGoodListSuccess.
    private val presenter by lazy { GoodListPresenter(this) }
    private val latelyPresenter by lazy { HistoryPresenter(this) }
    val latelyList: MutableList<String> = ArrayList()
    private var partitionId : String? = null                             // 父分类id
    companion object {
        /**
         * classifyId may be null; initView reads it back under the same key into partitionId,
         * which then filters every search request.
         */
        fun startIntent(context: Context, classifyId:String?) {
            val intent = Intent(
                context,
                SearchActivity::class.java
            )
            intent.putExtra("classifyId", classifyId)
            context.startActivity(intent)
        }
    }


    // The goods and history requests in this class go through the separate lazy presenters above,
    // not through this one.
    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onFailure() {
    }

    override fun initLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        partitionId = intent.getStringExtra("classifyId")
        setStatusBarHeightPadding()
        initMyView()
    }

    @SuppressLint("CheckResult")
    private fun initMyView() {
        loadingdialog = LatteLoader.getLoading(this)
        findViewById<ImageView>(R.id.iv_back).click{finish()}
        findViewById<TextView>(R.id.tv_search).setOnClickListener{
            // Only an empty string is rejected, so text made of spaces is still sent as a search.
            if (TextUtils.isEmpty(et_search.text.toString())) {
                ToastUtils.showShort("请输入搜索内容")
                return@setOnClickListener
            }
            searchContent = et_search.text.toString()
            // Resetting to page 1 makes onGoodListSuccess clear the old results instead of
            // appending to them.
            pageNum = 1
            presenter.getGoodsData(pageNum, null, searchContent, partitionId)
        }

        initGoodsList()
        initRefreshLayout()

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 搜索时收起软键盘
                    val inputManager = v.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, 2)
                    // Reuses the search button's empty-text check and request path.
                    findViewById<TextView>(R.id.tv_search).performClick()
                }
            }
            // Returning false does not consume the editor action, so the default handling still
            // runs.
            false
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true) //是否启用下拉刷新功能
        refreshLayout.setEnableLoadmore(true) //是否启用上拉加载功能
        refreshLayout.setOnRefreshLoadmoreListener(this)//监听刷新事件
    }

    /**
     * 初始化商品列表
     */
    private fun initGoodsList() {

        val gridLayoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)
        recyclerview.layoutManager = gridLayoutManager
        // The adapter is given goodsList, which onGoodListSuccess changes in place before calling
        // notifyDataSetChanged.
        goodsAdapter = GoodsAdapter(R.layout.item_good,goodsList)
        recyclerview.adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener{adapter, view, position ->
            // 查看商品详情
            GoodDetailActivity.intent(this@SearchActivity, goodsList.get(position).goodsId)
        }
    }

    /**
     * 获取搜索结果列表
     */
    override fun onGoodsTypeResult(result: List<String>) {
        // Replaces the list contents with the latest result; an empty result shows typeEmptyView.
        latelyList.clear()
        latelyList.addAll(result)
        when(latelyList.size){
            0 -> latelyAdapter.setEmptyView(typeEmptyView)
            else ->{
            }
        }
        latelyAdapter.notifyDataSetChanged()
    }

    /**
     * 获取搜索到商品列表
     */
    val goodsList = ArrayList<GoodBean>()
    // Holds the next page to request. It starts at 1 and goes up after every successful response.
    private var pageNum = 1                    // 商品页码
    override fun onGoodListSuccess(goods: List<GoodBean>?, hasNextPage: Boolean) {
        // Both are finished because the response may come from a refresh, a load-more or a button
        // search.
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadmore()
        if (pageNum == 1) {
            goodsList.clear()
        }
        // Example: page 1 arrives, pageNum becomes 2, and the next load-more asks for page 2 and
        // appends it. A null goods list counts as an empty page, but the counter still advances.
        pageNum++
        goodsList.addAll(goods?:ArrayList<GoodBean>())
        when (goodsList.size) {
            // The empty view appears only when the merged list is empty, which in practice means
            // page 1 returned nothing.
            0 -> goodsAdapter.setEmptyView(empty_view,recyclerview.parent as ViewGroup)
        }
        goodsAdapter.notifyDataSetChanged()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // If no search has run yet, searchContent is still null, so the request carries a null
        // keyword.
        presenter.getGoodsData(pageNum, null, searchContent, partitionId)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        presenter.getGoodsData(pageNum, null, searchContent, partitionId)
    }


}
