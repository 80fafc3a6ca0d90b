/*
 * Lists asset records for a type number and a name passed as arguments, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. Refresh resets paging, clears items and asks again for
 * page 1, and load-more asks for the current pageNo. The observer in initData appends each page to
 * items, which the adapter also holds, advances pageNo and finishes whichever gesture is running.
 * Each row shows a sign taken from profitStatus and an amount whose format depends on mType.
 */
package com.sysarel.appui.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.ui.adapter.CommonRecyclerViewAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel

class LeavesDetailsPageFragment : BaseVMFragment<MineViewModel>(),
    BaseQuickAdapter.OnItemChildClickListener {

    companion object {

        /**
         * 创建该 fragment
         */
        fun newInstance(type: Int, name:String): LeavesDetailsPageFragment {
            val fragment = LeavesDetailsPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("name", name)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read from "type", defaulting to 0; it is sent to the view model as a string and also picks
     * the amount format in fill.
     */
    private var mType = 0
    private var hasNextPage = true
    private var pageNo = 1

    private val items = ArrayList<AssetRecordBean>()
    /**
     * Read from "name", or empty when absent; it is both the unit label in every row and the first
     * argument of each records request.
     */
    private var mTypeValue=""
    private val adapter by lazy {
        CommonRecyclerViewAdapter(R.layout.item_leaves_details, items, object :
            CommonRecyclerViewAdapter.Applier<AssetRecordBean> {
            @SuppressLint("SetTextI18n")
            override fun fill(helper: BaseViewHolder, item: AssetRecordBean) {
                val itemView = helper.itemView
                itemView.findViewById<TextView>(R.id.title).text = item.profitRemark
                itemView.findViewById<TextView>(R.id.time).text = item.createTime
                itemView.findViewById<TextView>(R.id.tv_unit).text=mTypeValue
                var symbol = "+"
                // Only profitStatus 1 gives "+"; any other value gives "-".
                if (item.profitStatus == 1) {
                    symbol = "+"
                } else {
                    symbol = "-"
                }
                // mType is fixed for the fragment, so every row takes the same branch. With type 2
                // and status 1 the text is "+￥" followed by the amount formatted with getDouble_2,
                // and the unit label is hidden. Any other type shows the amount through
                // doubleToStr(3).
                when (mType) {
                    2 -> {
                        itemView.findViewById<TextView>(R.id.money).text =
                            symbol + "￥" + item.profitNum.getDouble_2()
                        itemView.findViewById<TextView>(R.id.tv_unit).visibility=View.GONE
                    }
                    else -> itemView.findViewById<TextView>(R.id.money).text =
                        symbol + item.profitNum.doubleToStr(3)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mType = it.getInt("type", 0)
            mTypeValue= it.getString("name") ?: ""
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_team_page
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resets paging so the reply is treated as page 1 in a list that has just been
                    // emptied.
                    hasNextPage = true
                    pageNo = 1
                    items.clear()
                    adapter.notifyDataSetChanged()
                    // Clears the no-more-data state that finishLoadmoreWithNoMoreData may have
                    // set, so load-more works again after a refresh.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .resetNoMoreData()
                    viewModel.getAssetRecordsList(mTypeValue,mType.toString(), pageNo)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadmoreListener(object : OnLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    // pageNo was advanced by the last delivered page, so this fetches the next
                    // one.
                    viewModel.getAssetRecordsList(mTypeValue, mType.toString(),pageNo)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        adapter.disableLoadMoreIfNotFullPage(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(
            layoutInflater.inflate(
                com.sysarel.library.R.layout.empty_view,
                null
            )
        )
        adapter.onItemChildClickListener = this
    }

    override fun initData() {
        super.initData()
        // The first request uses pageNo 1.
        viewModel.getAssetRecordsList(mTypeValue,mType.toString(), pageNo)
        // The hasObservers check stops a second registration if initData runs again, which would
        // otherwise append each page twice and advance pageNo twice.
        if (!viewModel.assetRecordsData.hasObservers()) viewModel.assetRecordsData.observe(this, Observer {
            // When data is null, nothing is appended and pageNo stays the same, but the running
            // gesture is still finished below.
            it.data?.let {
                // For example, current 2 and pages 2 gives false, so the next finish shows the
                // no-more-data state.
                hasNextPage = it.current < it.pages && it.pages > 0
                items.addAll(it.records ?: listOf())
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                pageNo++
            }
            // Only a running load-more or refresh is finished; a reply to the first request from
            // initData finishes neither.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) {
                if (hasNextPage)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishLoadmore()
                else requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadmoreWithNoMoreData()
            } else if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishRefresh()
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // No child view id is handled, so every child click is ignored.
        when (view?.id) {
            else -> {
            }
        }
    }
}
