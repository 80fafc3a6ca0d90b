/*
 * Shows live videos in a two-column staggered grid, loaded page by page from VideoViewModel
 * through selLiveVideoList(pageNum, pageSize, type). Pull-to-refresh, load-more and the first load
 * in initData all send requests. Each result arrives through the homeLiveVideosData observer,
 * which fills the list the adapter shows. That observer decides whether more pages exist, moves
 * pageNum forward and stops the refresh layout's spinners. The companion's needRefresh flag lets
 * other code ask for a full reload the next time this fragment resumes.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.mvp.LiveVideoBean
import com.sysarel.appui.ui.adapter.LiveListAdapter
import com.sysarel.appui.ui.live.AudienceActivity
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import kotlinx.android.synthetic.main.fragment_home_lives.*

class HomeLiveFragment : BaseVMFragment<VideoViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_lives
    }
    // The adapter holds this same list, so the observer changes it in place and then calls
    // notifyDataSetChanged. The click handler also reads from it by position.
    private val liveVideoBeans = mutableListOf<LiveVideoBean>()
    private val adapter:LiveListAdapter by lazy {
        LiveListAdapter(R.layout.item_home_live,liveVideoBeans)
    }
    private val layoutManager: StaggeredGridLayoutManager by lazy {
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }
    // The page the next request asks for. Refresh sets it back to 1, and the observer moves it
    // forward only when a page with data arrives, so a failed load asks for the same page again.
    private var pageNum:Int=1
    private var pageSize:Int=20
    // Sent unchanged with every list request.
    private var type:Int=2
    // Written by the observer after each page and read by the load-more listener before it asks
    // for another page.
    private var hasMoreVideoData=true
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val spanCount = 2
        recyclerView.layoutManager = layoutManager
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val mEndRowPositions = IntArray(spanCount)
                }
            })
        recyclerView.adapter=adapter
        // The click position is used as an index into liveVideoBeans, so it relies on the adapter
        // and the list staying in step.
        adapter.setOnItemClickListener { adapter, view, position ->
            context?.let { AudienceActivity.start(it, liveVideoBeans[position]) }

        }
        // Setting pageNum back to 1 makes the observer clear the old items before it adds the new
        // page.
        refreshLayout.setOnRefreshListener {
            pageNum=1
            viewModel.selLiveVideoList(pageNum,pageSize,type)
        }
        // When the last page has already been reached, the request is skipped and the footer shows
        // the no-more-data state.
        refreshLayout.setOnLoadmoreListener {
            if (hasMoreVideoData){
                viewModel.selLiveVideoList(pageNum,pageSize,type)
            }else{
                refreshLayout.finishLoadmoreWithNoMoreData()
            }
        }

    }
    companion object {
        /**
         * Kept on the companion, so every instance shares it; onResume reads it and then clears
         * it.
         */
        var needRefresh=false
        fun newInstance(): HomeLiveFragment {
        val fragment = HomeLiveFragment()
        val bundle = Bundle()
        fragment.arguments = bundle

        return fragment
    }
     }

    override fun initData() {
        super.initData()
        // The observer is added only when none exists yet, so a repeated initData does not deliver
        // each result twice.
        if (!viewModel.homeLiveVideosData.hasObservers()) viewModel.homeLiveVideosData.observe(this, Observer { t ->
            val data = t?.data
            // With no data, both spinners stop and pageNum is left unchanged.
            if (data==null){
                if (refreshLayout.isRefreshing){
                    refreshLayout.finishRefresh()
                }
                if (refreshLayout.isLoading){
                    refreshLayout.finishLoadmore()
                }
                return@Observer
            }
            if (pageNum==1){
                liveVideoBeans.clear()
            }
            // For example, pages=3 and current=2 gives true, current=3 gives false, and pages=0
            // always gives false.
            hasMoreVideoData=data!!.pages > 0 && data.current < data.pages
            liveVideoBeans.addAll(data.records ?: listOf())
            pageNum++//下一页
            adapter.notifyDataSetChanged()
            // A refresh just finishes. A load-more finishes either normally or with the
            // no-more-data footer, depending on hasMoreVideoData.
            if (refreshLayout.isRefreshing){
                refreshLayout.finishRefresh()

            }else{
                if (refreshLayout.isLoading){
                    if (hasMoreVideoData){
                        refreshLayout.finishLoadmore()
                    }else{
                        refreshLayout.finishLoadmoreWithNoMoreData()
                    }
                }
            }
        })
        // First load; pageNum is still 1 at this point, so the observer starts from an empty list.
        viewModel.selLiveVideoList(pageNum,pageSize,type)
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh){
            needRefresh= false
            refreshLayout.autoRefresh()
        }
    }
}
