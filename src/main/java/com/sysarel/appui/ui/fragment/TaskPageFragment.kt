/*
 * Lists every task from viewModel.getTaskList, replacing the whole list on each response rather
 * than paging. Tapping a row opens the task details, and tapping its exchange button opens the
 * pre-purchase screen; both pass the TaskBean at that position in data. A buyGloveResult with code
 * 0 closes payFragment if one is set, reloads the list and toasts the server message.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.activity.BeforeBuyTaskActivity
import com.sysarel.appui.ui.activity.TaskDetailsActivity
import com.sysarel.appui.ui.adapter.TaskAdapter
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.sysarel.appui.ui.widget.pay.PayFragment

import kotlinx.android.synthetic.main.fragment_task_page.view.*

/**
 *  任务
 */
class TaskPageFragment : BaseVMFragment<TaskViewModel>() {

    companion object {
        fun newInstance(): TaskPageFragment {
            val args = Bundle()
            val fragment = TaskPageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var payFragment: PayFragment? = null


    // Both click handlers look rows up by adapter position, so data must stay in the same order as
    // the adapter's rows.
    private val data: MutableList<TaskViewModel.TaskBean> = ArrayList()

    private val adapter by lazy { TaskAdapter(R.layout.item_task, data) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        requireView().recyclerView.layoutManager = LinearLayoutManager(context)

        adapter.setEmptyView(layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null))

        requireView().recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            TaskDetailsActivity.start(context!!, data[position])
        }

        adapter.setOnItemChildClickListener { _, view, position ->

            when (view.id) {
                R.id.exchange -> {
                    BeforeBuyTaskActivity.start(context!!, data[position])
                }
            }
        }

    }

    override fun setListener() {
    }

    override fun initData() {
        super.initData()

        viewModel.getTaskList()

        viewModel.taskData
            .observe(this, Observer<BaseBean<List<TaskViewModel.TaskBean>>> {
                // Clearing before adding makes each response replace the list, so the reload after
                // a purchase shows no duplicates; a null body or null data keeps the current rows.
                it?.data?.run {
                    data.clear()
                    data.addAll(this)
                    adapter.notifyDataSetChanged()
                }
            })

        viewModel.buyGloveResult
            .observe(this, Observer<BaseBean<Any>> {
                // Any other code is ignored: there is no toast, the pay dialog stays open and the
                // list is not reloaded.
                if (it.code == 0) {
                    payFragment?.dismiss()
                    viewModel.getTaskList()
                    toast(it.msg)

                }
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_task_page
    }
}
