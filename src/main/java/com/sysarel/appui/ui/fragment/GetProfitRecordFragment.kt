/*
 * Lists power records page by page in a pull-to-refresh list. Each row is drawn by
 * ProfitRecordApplier. pageNo is always the next page to request: initData asks for page 1, each
 * response appends its records and increments pageNo, load-more asks for pageNo again, and refresh
 * resets it to 1 and clears the rows. One observer appends the data and also ends the refresh
 * layout's loading or refreshing state.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.PowerBall
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.adapter.CommonRecyclerViewAdapter
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_my_team_page.*

class GetProfitRecordFragment : BaseVMFragment<TaskViewModel>(),
        BaseQuickAdapter.OnItemChildClickListener {

    // Read from the "type" argument in onCreate, defaulting to 0.
    private var mType: Int = 0
    // Recomputed on each response. For example, current 2 of 3 pages gives true, current 3 of 3
    // gives false, and pages 0 gives false.
    private var hasNextPage: Boolean = true
    private var pageNo = 1
    private val items = ArrayList<PowerBall>()
    // The adapter shares the items list itself, so addAll followed by notify updates the rows.
    private val adapter by lazy {
        CommonRecyclerViewAdapter(
                R.layout.item_leaves_details,
                items,
                ProfitRecordApplier()
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mType = it.getInt("type", 0)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Rows are cleared before page 1 is requested, so stale rows never mix with fresh ones.
        // resetNoMoreData re-enables load-more after a no-more-data finish.
        refreshLayout.setOnRefreshListener {
            hasNextPage = true
            pageNo = 1
            items.clear()
            recyclerView.adapter?.notifyDataSetChanged()
            refreshLayout.resetNoMoreData()
            viewModel.getPowerRecords(pageNo)
        }
        refreshLayout.setOnLoadmoreListener {
            viewModel.getPowerRecords(pageNo)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Runs after the layout manager is set because it inspects the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(recyclerView)
        adapter.bindToRecyclerView(recyclerView)
        // Shown whenever items is empty.
        adapter.emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        adapter.onItemChildClickListener = this@GetProfitRecordFragment

    }

    override fun initData() {
        super.initData()
        viewModel.getPowerRecords(pageNo)
        // The guard skips observing when the LiveData already has any observer, so a repeated
        // initData does not append each page twice.
        if (!viewModel.getPowerRecordData.hasObservers()) viewModel.getPowerRecordData.observe(this,
                Observer<BaseBean<PageData<PowerBall>>> {
                    // When data is null, nothing is appended and pageNo stays the same, but the
                    // loading state is still finished below.
                    with(it.data) {
                        this?.let {
                            hasNextPage = current < pages && pages > 0
                            items.addAll(records ?: emptyList())
                            recyclerView.adapter?.notifyDataSetChanged()
                            // Incremented only after a page was appended, so the next load-more
                            // asks for the following page.
                            pageNo++
                        }
                    }
                    // A load-more ends with or without the no-more-data state. A refresh simply
                    // ends.
                    if (refreshLayout.isLoading) {
                        if (hasNextPage) {
                            refreshLayout.finishLoadmore()
                        } else {
                            refreshLayout.finishLoadmoreWithNoMoreData()
                        }
                    } else if (refreshLayout.isRefreshing) {
                        refreshLayout.finishRefresh()
                    }
                })
    }

    companion object {
        fun newInstance(type: Int) =
                GetProfitRecordFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", type)
                    }
                }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_team_page
    }

    // The when has only an else branch, so any child click does nothing.
    override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>?,
            view: View?,
            position: Int
    ) =
        when (view?.id) {
            else -> {}
        }

}
