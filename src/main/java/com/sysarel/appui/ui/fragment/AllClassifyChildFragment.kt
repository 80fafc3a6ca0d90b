/*
 * Shows a paged list of goods in a pull-to-refresh screen. `initData` and every refresh or
 * load-more call `presenter.getGoodListData`, and the results arrive in `onGoodsResult`.
 * `onGoodsResult` clears `list` on the first page, appends on later pages and advances `pageNum`.
 * The adapter is built over that same `list`, so changing it and calling `notifyDataChange`
 * updates the screen. Loading callbacks drive a dialog and end the refresh state.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle

import androidx.appcompat.app.AppCompatDialog

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sysarel.appui.model.SearchModel
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.GoodListBean
import com.sysarel.appui.model.bean.SearchBean
import com.sysarel.appui.mvpview.SearchView
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.presenter.SearchPresenter
import com.sysarel.appui.ui.adapter.AllClassifyChildAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.R
import com.sysarel.mvplib.fragment.BaseRefreshFragment

class AllClassifyChildFragment : BaseRefreshFragment<SearchView, SearchModel, SearchPresenter>(), SearchView {


    companion object {
        /**
         * The type goes into the arguments under "type", and `initData` reads it back with an
         * empty-string default.
         */
        fun newFragment(type: String): AllClassifyChildFragment {
            val fragment = AllClassifyChildFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * The same instance is handed to the adapter in `bindAdapter`, so it must be mutated in place
     * and never reassigned.
     */
    private var list: ArrayList<GoodBean> = ArrayList()
    private lateinit var loadingDialog: AppCompatDialog
    private var pageNum = 1
    private var type: String = ""

    override fun onGoodsTypeResult(result: SearchBean?) {
    }


    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The dialog is created here, so `showLoading` or `hideLoading` called before `initData`
        // would find `loadingDialog` uninitialised and throw.
        loadingDialog = LatteLoader.getLoading(context)
        type = arguments?.getString("type") ?: ""
        presenter.getGoodListData("")
    }

    override fun bindAdapter(): BaseQuickAdapter<*, *> {
        val adapter = AllClassifyChildAdapter(list)
        adapter.setOnItemClickListener { _, _, position ->
            GoodDetailActivity.intent(context!!, list[position].goodsId)
        }
        return adapter
    }


    /**
     * Only a pull-down resets `pageNum`, which makes the next result replace the list; a load-more
     * keeps the counter so the result is appended.
     */
    override fun refreshData(isDownRefresh: Boolean) {
        if (isDownRefresh) {
            pageNum = 1
        }
        presenter.getGoodListData("")
    }

    override fun setLoadMoreEnable(): Boolean {
        return true
    }

    /**
     * Pages are tracked only by `pageNum`. A first result clears the list and moves `pageNum` from
     * 1 to 2, and each later result appends and moves it on to 3, 4 and so on. A null result or
     * null data still advances the page but adds nothing.
     */
    override fun onGoodsResult(result: GoodListBean?) {
        if (pageNum == 1) {
            list.clear()
        }
        pageNum++
        result?.data?.run {
            list.addAll(this)
        }
        if (ObjectUtils.isEmpty(list)) {
            showEmptyView()
        }
        notifyDataChange()

    }


    override fun showLoading(tag: String?) {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading(tag: String?) {
        LatteLoader.dismissLoading(loadingDialog)
        // `finishRefresh` runs here and in `onErrorMsg`, so the refresh indicator stops after both
        // success and error.
        finishRefresh()
    }

    override fun onErrorMsg(tag: String?, msg: String?) {
        finishRefresh()
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_base_refresh
    }

}
