/*
 * Shows the current user's tasks for one type, either current or history, as a single list with no
 * paging. Each onStart empties the list and asks TaskViewModel.getMyTaskList(type) again. The
 * myTaskData observer then appends whatever arrives. Tapping a row opens TaskDetailsActivity with
 * that row's bean.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.activity.TaskDetailsActivity
import com.sysarel.appui.ui.adapter.MyTaskAdapter
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_task_page.view.*

/**
 * My Task Page Fragment
 */
class MyTaskPageFragment : BaseVMFragment<TaskViewModel>() {

    // Reads type on first use, which happens in initView after onCreate has set it. It shares the
    // data list, so appends show after notifyDataSetChanged.
    private val adapter by lazy {
        MyTaskAdapter(
            type,
            R.layout.item_my_task, data
        )
    }

    companion object {
        const val TYPE_MY_TASK = 1
        const val TYPE_TASK_HISTORY = 2

        /**
         * Stores type in the arguments so onCreate can read it back, including after the fragment
         * is recreated.
         */
        fun newInstance(type: Int): MyTaskPageFragment {
            val fragment = MyTaskPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    var type: Int = 1

    private val data: MutableList<TaskViewModel.MyTaskBean> =
        ArrayList<TaskViewModel.MyTaskBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            type = requireArguments().getInt("type", 1)
        }
    }


    override fun onStart() {
        super.onStart()
        // Clearing here is what keeps the observer's append from duplicating rows each time the
        // screen comes back to the foreground.
        data.clear()
        adapter.notifyDataSetChanged()
        viewModel.getMyTaskList(type)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //配置RecyclerView
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        requireView().recyclerView.adapter = adapter
        // Passes the bean at the clicked position, read from data when the click happens.
        adapter.setOnItemClickListener { adapter, view, position ->
            TaskDetailsActivity.start(requireContext(), data[position])
        }

    }

    //监听数据
    override fun initData() {
        super.initData()
        // A null bean or null data is ignored and leaves the list as it is.
        viewModel.myTaskData.observe(this, { bean: BaseBean<List<TaskViewModel.MyTaskBean>?>? ->
            bean?.data?.let {
                data.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun getLayoutRes() = R.layout.fragment_task_page

    override fun setListener() = Unit
}
