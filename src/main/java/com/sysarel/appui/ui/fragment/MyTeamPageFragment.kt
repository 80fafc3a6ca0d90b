/*
 * Shows a paged list of team members for one type, with pull-to-refresh and pull-up load-more from
 * the SmartRefreshLayout. Both gestures call MineViewModel.getTeamList(pageNo, mType). The
 * teamMemberData observer appends each page, advances pageNo and closes whichever gesture is
 * active. A refresh resets pageNo, empties the list and reopens the no-more-data footer before
 * requesting page 1. Child clicks inside rows are routed to onItemChildClick.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.TeamBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.adapter.TeamAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_team_page.view.*

/**
 * My Team Page Fragment
 */
class MyTeamPageFragment : BaseVMFragment<MineViewModel>(), BaseQuickAdapter.OnItemChildClickListener {

    // The next page to ask for. The observer advances it after each response, and refresh sets it
    // back to 1.
    private var pageNo: Int = 1
    // Decides only how a load-more is closed. The load-more listener does not read it, so
    // finishLoadmoreWithNoMoreData is what stops further pulls.
    private var hasNextPage: Boolean = true
    //团队成员列表
    private val items = ArrayList<TeamBean>()

    private var mType: Int = 1

    // Created lazily so mType from the arguments is set before the adapter sees it.
    private val adapter: TeamAdapter by lazy {
        TeamAdapter(R.layout.item_team, items, mType)
    }

    override fun getLayoutRes() = R.layout.fragment_my_team_page

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mType = requireArguments().getInt("type", 1)
        }
    }

    companion object {
        fun newInstance(type: Int): MyTeamPageFragment {
            val fragment = MyTeamPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //刷新监听
        requireView().refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is reset before the request so the response becomes the only page
                // shown. resetNoMoreData reopens a footer that an earlier last page closed.
                pageNo = 1
                hasNextPage = true
                items.clear()
                adapter.notifyDataSetChanged()
                requireView().refreshLayout.resetNoMoreData()
                viewModel.getTeamList(pageNo, mType)
            }
        })
        //上拉加载
        requireView().refreshLayout.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                //加载更多
                viewModel.getTeamList(pageNo, mType)
            }
        })
        //配置RecyclerView
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        // Applies to BaseQuickAdapter's own load-more. Paging here is driven by the refresh layout
        // instead.
        adapter.disableLoadMoreIfNotFullPage(requireView().recyclerView)
        requireView().recyclerView.adapter = adapter
        //item点击事件
        adapter.onItemChildClickListener = this
    }

    //监听数据
    override fun initData() {
        super.initData()
        // Sent before observe is registered. LiveData delivers its latest value when the observer
        // becomes active, so the first page is still received.
        viewModel.getTeamList(pageNo, mType)
        viewModel.teamMemberData.observe(this, { bean: BaseBean<PageData<TeamBean>> ->

            bean.data?.also {
                // For example, pages=4 and current=4 gives false, so the load-more finishes with
                // no more data. pages=0 also gives false.
                hasNextPage = it.pages > 0 && it.current < it.pages
                items.addAll(it.records as Collection<TeamBean>)
                requireView().recyclerView.adapter?.notifyDataSetChanged()
                pageNo++
            }
            // isLoading tells a load-more response apart from a refresh response. Only a load-more
            // needs the choice between finishing normally and showing no more data.
            if (requireView().refreshLayout.isLoading) {
                if (hasNextPage) {
                    requireView().refreshLayout.finishLoadmore()
                } else {
                    requireView().refreshLayout.finishLoadmoreWithNoMoreData()
                }
            } else {
                if (requireView().refreshLayout.isRefreshing) {
                    requireView().refreshLayout.finishRefresh()
                }
            }

        })
    }

    // Called for child-view clicks in team rows, after initView registers this fragment as the
    // listener.
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {

        }
    }

}
