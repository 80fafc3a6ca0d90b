/*
 * Shows a paged list of task completeness rows under an overall percentage header. initView wires
 * the list and its load-more listener, and initData requests the first page and observes
 * taskCompletenessData. The first request and every load-more go through
 * viewModel.getTaskCompletenessList and land in the same observer. That observer appends each page
 * to datas and advances pageNo, so pageNo always names the next page to request.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.adapter.TaskCompletenessDegreeAdapter
import com.sysarel.appui.ui.viewmodel.TaskViewModel

import kotlinx.android.synthetic.main.fragment_task_completeness_degree_page.view.*

/**
 * 任务完成度
 */
class TaskCompletenessDegreePageFragment : BaseVMFragment<TaskViewModel>() {

    companion object {
        fun newInstance(): TaskCompletenessDegreePageFragment {
            val args = Bundle()
            val fragment = TaskCompletenessDegreePageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Next page to request; starts at 1 and only advances when a response carries non-null data.
    private var pageNo = 1

    private var hasNextPage: Boolean = true

    private val datas: MutableList<TaskViewModel.TaskCompletenessBean> = ArrayList()

    private val adapter by lazy {
        TaskCompletenessDegreeAdapter(
            R.layout.item_task_completeness_degree,
            datas
        )
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        requireView().recyclerView.layoutManager = LinearLayoutManager(context)

        adapter.setEmptyView(layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null))

        requireView().recyclerView.adapter = adapter

        // Load-more asks for pageNo, which the observer has already moved past the last appended
        // page; for example, after page 1 arrives it requests page 2.
        adapter.setOnLoadMoreListener({
            viewModel.getTaskCompletenessList(pageNo)
        }, requireView().recyclerView)

        adapter.disableLoadMoreIfNotFullPage()

    }

    override fun setListener() {

    }

    override fun initData() {
        super.initData()

        viewModel.getTaskCompletenessList(pageNo)

        // The guard stops a second observer from being added if initData runs again on the same
        // ViewModel, which would append each page twice.
        if (!viewModel.taskCompletenessData.hasObservers()) viewModel.taskCompletenessData
            .observe(this, Observer<BaseBean<PageData<TaskViewModel.TaskCompletenessBean>>> {
                it.data?.run {
                    val records = records
                    datas.addAll(records ?: emptyList())
                    adapter.notifyDataSetChanged()

                    pageNo++
                    hasNextPage = pages > 0 && current < pages
                    if (hasNextPage) adapter.loadMoreComplete() else adapter.loadMoreEnd()

                    // The header shows the first row's finishRate, so later pages, empty ones too,
                    // keep it. With no rows at all it shows 0%.
                    if (datas.size > 0) {
                        requireView().completenessDegree.text = "${datas[0].finishRate}%"
                    } else {
                        requireView().completenessDegree.text = "0%"
                    }

                }
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_task_completeness_degree_page

    }

}
