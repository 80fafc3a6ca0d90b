/*
 * Shows a paged, pull-to-refresh list of records fetched through ProfitListPresenter, which
 * reports back through the ProfitListContract.IView callbacks. pageNo is the page the next request
 * asks for. The first request and every refresh use page 1, load-more uses the current value, and
 * each success moves it up by one. The list behind the adapter is cleared on a page-1 success and
 * extended otherwise, so a refresh replaces the rows and a load-more adds to them. The loading,
 * hiding and failure callbacks all stop any running refresh or load-more animation.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.mvp.mine.ProfitListBean
import com.sysarel.appui.mvp.mine.ProfitListContract
import com.sysarel.appui.mvp.mine.ProfitListPresenter
import com.sysarel.appui.ui.adapter.ProfitListAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import kotlinx.android.synthetic.main.activity_profit_list.*

class ProfitListActivity : BaseActivity(), ProfitListContract.IView, OnRefreshLoadmoreListener {

    companion object {
        /**
         * The id goes in the "type" extra and the date in "date". Both are required, since
         * initData asserts that they are non-null.
         */
        fun startIntent(context: Context, id: String, date: String) {
            val intent = Intent(context, ProfitListActivity::class.java)
            intent.putExtra("type", id)
            intent.putExtra("date", date)
            context.startActivity(intent)
        }
    }

    private val presenter: ProfitListPresenter by lazy {
        ProfitListPresenter(this)
    }
    private var type = ""
    private var dataName = ""
    private var pageNo = 1
    private val list = ArrayList<ProfitListBean>()
    private val loadingdialog: AppCompatDialog by lazy { LatteLoader.getLoading(this) }
    private val adapter: ProfitListAdapter by lazy {
        ProfitListAdapter(
            R.layout.item_profit_list,
            list
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_profit_list

    override fun initData() {
        type = intent.getStringExtra("type")!!
        dataName = intent.getStringExtra("date")!!
        titlebar.setListener { view, action, extra ->
            when (action) {
                // left (back) button
                2 -> {
                    onBackPressed()
                }
            }
        }

        // The id passed at launch is shown as the title.
        titlebar.centerTextView.text = type
        initRecyclerView()
        presenter.getAssetRecordsList(type, type, dataName, pageNo = pageNo)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.apply {
            setEnableLoadmore(true)
            setEnableRefresh(true)
            setOnRefreshLoadmoreListener(this@ProfitListActivity)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
        }
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
        finishRefresh()
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        finishRefresh()
    }

    override fun onProfitListSuccess(records: List<ProfitListBean>) {
        if (pageNo == 1) {
            list.clear()
        }
        // Example: the first load succeeds with pageNo 1, which clears the list and moves pageNo
        // to 2. A load-more then fetches page 2 and moves it to 3. A refresh resets it to 1, so
        // that success clears the list again.
        pageNo++
        list.addAll(records)

        // The empty layout is attached only when a success leaves no rows at all.
        if (ObjectUtils.isEmpty(list)) {
            adapter.setEmptyView(R.layout.app_empty_layout, recyclerView.parent as ViewGroup)
        }

        adapter.notifyDataSetChanged()
    }

    // pageNo is left unchanged, so the next load-more asks for the same page again.
    override fun onFailure() {

        finishRefresh()
    }

    private fun finishRefresh() {
        // Returns early when the refresh layout view is not available.
        if (refreshLayout == null) {
            return
        }
        if (refreshLayout?.isRefreshing!!) {
            refreshLayout?.finishRefresh()
        }
        if (refreshLayout?.isLoading!!) {
            refreshLayout?.finishLoadmore()
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        presenter.getAssetRecordsList(type, type, dataName, pageNo = pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        presenter.getAssetRecordsList(type, type, dataName, pageNo = pageNo)
    }


}
