/*
 * Shows a refreshable, load-more list of goods under a header with a countdown timer, filled from
 * SearchPresenter results. bindAdapter builds the adapter over the shared list and takes timerView
 * and tv_ms_time_end from the header. initData then configures both, so bindAdapter has to run
 * first or the lateinit reads throw. refreshData and initData request data, and onGoodsResult
 * replaces or appends items based on pageNum before asking the base class to redraw. showLoading,
 * hideLoading and onErrorMsg drive a loading dialog and end the refresh state.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.model.SearchModel
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.appui.model.bean.SearchBean
import com.sysarel.appui.mvpview.SearchView
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.presenter.SearchPresenter
import com.sysarel.appui.ui.adapter.SeckillAdapter
import com.sysarel.appui.ui.widget.RushBuyCountDownTimerView
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.mvplib.fragment.BaseRefreshFragment

class SeckillChildFragment : BaseRefreshFragment<SearchView, SearchModel?, SearchPresenter?>(), SearchView {
    var type = 0
     /**
      * The adapter is built over this same instance, so changing it and then calling
      * notifyDataChange updates what is shown.
      */
     val list = ArrayList<GoodBean>()
     /**
      * Page counter: a pull-down refresh resets it to 1, and each result advances it. Example:
      * after a refresh result it is 2, so the next result appends instead of clearing.
      */
     var pageNum = 1

    private lateinit var loadingDialog: AppCompatDialog

    override fun bindAdapter(): BaseQuickAdapter<*,*> {
        val seckillAdapter = SeckillAdapter(R.layout.item_seckill, list)
        val headView = inflate(context!!, R.layout.layout_seckill_head)
        tv_ms_time_end = headView.findViewById<TextView>(R.id.tv_ms_time_end)
        timerView = headView.findViewById<RushBuyCountDownTimerView>(R.id.timerView)
        seckillAdapter.setHeaderView(headView)
        seckillAdapter.setOnItemClickListener { adapter, view, i ->
            GoodDetailActivity.intent(context!!, list[i].goodsId)
        }
        return seckillAdapter
    }

    override fun refreshData(isDownRefresh: Boolean) {
        if (isDownRefresh) pageNum = 1
        presenter!!.getGoodListData("")
    }

    override fun onGoodsResult(result: GoodListBean?) {
        // The first page replaces the list and later pages append. pageNum grows even when result
        // or its data is null.
        if (pageNum == 1) list.clear()
        pageNum++
        if (result?.data!=null) {
            list.addAll(result.data!!)
        }
        // The empty view appears only when the whole accumulated list has no items after this
        // result.
        if (ObjectUtils.isEmpty(list)) showEmptyView()

        notifyDataChange()
    }

    override fun onGoodsTypeResult(result: SearchBean?) {}
    override fun setLoadMoreEnable(): Boolean {
        return true
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadingDialog = LatteLoader.getLoading(context)
        // If the arguments or the key are missing, type defaults to 0.
        type = arguments?.getInt("type")?:0
        // Type 1 labels the countdown as time until start; any other type labels it as time until
        // end.
        if (type == 1) tv_ms_time_end.setText("距开始") else tv_ms_time_end.setText("距结束")
        timerView.setEndViewBackground(R.drawable.shape_red_3)
        timerView.setTime(System.currentTimeMillis() + 12322)
        timerView.start()
        presenter!!.getGoodListData("")
    }

    override fun createPresenter(): SearchPresenter? {
        return SearchPresenter()
    }

    override fun initLayoutId(): Int {
        return com.sysarel.library.R.layout.activity_base_refresh
    }

    override fun showLoading(tag: String?) {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading(tag: String?) {
        LatteLoader.dismissLoading(loadingDialog)
        // Calling finishRefresh here and in onErrorMsg ends the pull or load-more indicator on
        // both success and failure.
        finishRefresh()
    }

    override fun onErrorMsg(tag: String?, msg: String?) {
        finishRefresh()
    }

    companion object {
        /**
         * Puts type in the arguments bundle so initData can read it back, including after the
         * fragment is recreated.
         */
        fun newFragment(type: Int): SeckillChildFragment {
            val fragment = SeckillChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in bindAdapter from the header layout; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var   timerView: RushBuyCountDownTimerView
    lateinit var   tv_ms_time_end: TextView
}
