/*
 * Shows a vertical list of stores from BusinessViewModel's store list, requesting page 1 once when
 * data setup runs. Each emitted list replaces the whole shown contents; there is no paging or
 * refresh here.
 */
package com.sysarel.appui.ui.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.StoreBean
import com.sysarel.appui.ui.adapter.StoreListAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import kotlinx.android.synthetic.main.fragment_store_list.*

/**
 * 附近商家列表：BusinessViewModel.getStoreList 的第一页
 */
class StoreListFragment : BaseVMFragment<BusinessViewModel>() {
    // The adapter reads this same list, so clearing and refilling it and then notifying is what
    // redraws the rows.
    private val stores = mutableListOf<StoreBean>()
    private val adapter: StoreListAdapter by lazy { StoreListAdapter(R.layout.item_store_list, stores) }

    override fun getLayoutRes(): Int = R.layout.fragment_store_list

    override fun initView(savedInstanceState: android.os.Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // The observer is bound to this fragment's lifecycle. Every emission replaces the list
        // wholesale, so the rows always match the latest result.
        viewModel.storeListData.observe(this, Observer {
            stores.clear()
            stores.addAll(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.getStoreList(1)
    }

    companion object {
        fun newInstance() = StoreListFragment()
    }
}
