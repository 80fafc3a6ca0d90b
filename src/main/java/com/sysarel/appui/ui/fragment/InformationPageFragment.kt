/*
 * Shows a paged list of info items of one kind, chosen by an integer argument, and loads them
 * through CommonViewModel. onCreate reads the kind, and the lazily built adapter then uses it to
 * pick the row layout. initView wires the RecyclerView with an empty view, load-more and row taps
 * that open TextWebActivity. initData observes infoData, appends each page to the shared data
 * list, advances pageNum and tells the adapter whether more pages remain, then asks for the first
 * page.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.InfoBean
import com.sysarel.appui.ui.activity.TextWebActivity
import com.sysarel.appui.ui.adapter.InformationAdapter
import com.sysarel.appui.ui.viewmodel.CommonViewModel

class InformationPageFragment : BaseVMFragment<CommonViewModel>() {

    companion object {

        /**
         * 创建该 fragment
         */
        fun newInstance(type: Int): InformationPageFragment {
            val fragment = InformationPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

        //通知公告
        const val TYPE_NOTICE=1
        //热点资讯
        const val TYPE_HOT_SPOT=2
        //学院
        const val TYPE_ACADEMY=3
    }

    /**
     * Holds the default until onCreate replaces it from the arguments, which happens before the
     * lazy adapter is first used.
     */
    var type =TYPE_NOTICE
    private var hasMoreData = false
    private var pageNum = 1
    private val data = mutableListOf<InfoBean>()
    /**
     * Built lazily so that it sees the type from the arguments: type 3 gives the academy row
     * layout, and 1, 2 or any other value gives item_information.
     */
    private val adapter by lazy {
        InformationAdapter(
            type, if (type == TYPE_ACADEMY) {
                R.layout.item_information_academy
            } else {
                R.layout.item_information
            }, data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to 1, the same as TYPE_NOTICE.
            type = it.getInt("type", 1)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_task_page
    }

    override fun setListener() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        adapter.setEmptyView(
            layoutInflater.inflate(
                com.sysarel.library.R.layout.empty_view,
                null
            )
        )
        adapter.disableLoadMoreIfNotFullPage(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setOnLoadMoreListener(object :
            BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // pageNum has already been advanced by the observer, so this asks for the page
                // after the last one received.
                if (hasMoreData) viewModel?.getInfoList(pageNum, type)
            }
        }, requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setOnItemClickListener { adapter, view, position ->
            run {
                // The position indexes data directly, because the adapter was given this same
                // list.
                data[position]?.let {
                    TextWebActivity.intent(
                        context!!,
                        it.newsContext ?: "",
                        "资讯详情",
                        name = it.newsName ?: "",
                        time = it.createTime
                    )
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        viewModel?.infoData?.observe(this, Observer {
            it?.let {
                // For example, pages 3 and current 1 gives true, and current 3 gives false; pages
                // 0 always gives false, even when current is 0.
                hasMoreData = it.pages > 0 && it.current < it.pages
                data.addAll(it.records ?: emptyList())
                adapter.notifyDataSetChanged()
                // Advances on every delivered page, including the last one, so the next request
                // names the following page.
                pageNum++
                if (hasMoreData)
                    adapter.loadMoreComplete()
                else adapter.loadMoreEnd()
            }
        })
        // The first request uses pageNum 1.
        viewModel.getInfoList(pageNum, type)
    }
}
