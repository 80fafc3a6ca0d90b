/*
 * Shows a paged fans list with pull-to-refresh, load-more and a follow toggle on each row.
 * initView wires the RecyclerView and SmartRefreshLayout, and initData registers one observer on
 * the view model's fansData and requests the first page. Refresh and load-more call getFansList
 * again. Each response reaches the observer, which updates pageNum, hasNextPage and the shared
 * items list that the adapter renders. Toggling a row calls switchFollowState, and only a success
 * flips that row's followStatus.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.adapter.FansAdapter
import com.sysarel.appui.ui.viewmodel.MessageViewModel

class FansFragment : BaseVMFragment<MessageViewModel>(), OnRefreshLoadmoreListener {
    companion object {
        fun newInstance() = FansFragment().apply { arguments = Bundle() }
    }

    /**
     * Page to request next. The first request uses 0, and each response adds one, so after the
     * first response it is 1; a refresh sets it back to 1.
     */
    private var pageNum = 0
    private val pageSize = 20
    private var hasNextPage = true

    /**
     * Backing list handed to FansAdapter and changed in place, so the adapter shows changes only
     * after a notify call.
     */
    internal val items = mutableListOf<MessageViewModel.FansBean>()

    /**
     * Last toggled position and last confirmed check state, used to drop repeated callbacks;
     * curCheckState is set only when the follow request succeeds.
     */
    internal var curPos = -1
    internal var curCheckState = false
    internal val adapter: FansAdapter by lazy {
        FansAdapter(
            R.layout.item_user_po,
            items,
            object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                    // The row position must be stored on the button as an Int tag; a missing or
                    // non-Int tag makes this cast throw.
                    val pos = compoundButton.tag as Int
                    // Skip repeated callbacks for the same item and state
                    if (pos == curPos && isChecked == curCheckState) return
                    curPos = pos
                    viewModel.switchFollowState(items[pos].customerId, {
                        curCheckState = isChecked
                        toast(it.msg)
                        // The position captured at click time is used when the response arrives.
                        with(pos) {
                            val bean = items[this]
                            // Any positive status becomes 0, and 0 or less becomes 1, so each
                            // success flips the row between the two states.
                            bean.followStatus = if (bean.followStatus > 0) 0 else 1
                            adapter.notifyItemChanged(this)
                        }
                    }, { toast(it.errMsg) })
                }
            })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<FrameLayout>(R.id.fl_search).visibility = View.GONE
        val emptyView: View = layoutInflater.inflate(R.layout.empty_view, null)
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(this@FansFragment.context)
            this@FansFragment.adapter.emptyView = emptyView

        }

        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            adapter = this@FansFragment.adapter
        }
        with(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)) {
            setEnableRefresh(true)
            setEnableLoadmore(true)
            setOnRefreshLoadmoreListener(this@FansFragment)
        }
    }

    override fun initData() {
        super.initData()
        // Registering only when there are no observers stops a repeated initData from adding a
        // second observer, which would add each page twice.
        if (!viewModel.fansData.hasObservers()) viewModel.fansData.observe(
            this,
            Observer {
                finishRefresh()
                it.data?.run {
                    // Only a refresh sets pageNum to 1 before requesting, so only a refresh drops
                    // the old rows; initial and load-more responses append.
                    if (pageNum == 1) items.clear()
                    pageNum++
                    hasNextPage = pages > 0 && current < pages
                    items.addAll(records.orEmpty())
                    this@FansFragment.adapter.notifyDataSetChanged()
                }
            }
        )
        viewModel.getFansList(pageNum, pageSize)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        if (hasNextPage) {
            viewModel.getFansList(pageNum, pageSize)
        } else {
            // No request is sent here, so no response will call finishRefresh; without this call
            // the load-more indicator would keep spinning.
            finishRefresh()
            toast("没有更多数据了")
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        viewModel.getFansList(pageNum, pageSize)
    }

    /**
     * Stops whichever indicator is active, so one call ends either a pull-to-refresh or a
     * load-more.
     */
    fun finishRefresh() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
    }

    override fun getLayoutRes() = R.layout.layout_search_list

}
