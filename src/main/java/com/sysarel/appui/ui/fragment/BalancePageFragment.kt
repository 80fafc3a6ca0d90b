package com.sysarel.appui.ui.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.RechargeRecordsAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel

/**
 * 余额页的“充值”标签：充币记录（第一页）
 */
class BalancePageFragment : BaseVMFragment<DealViewModel>() {

    private val items = arrayListOf<DealViewModel.RechargeBean>()

    private val adapter by lazy { RechargeRecordsAdapter(R.layout.item_wallet_record, items) }

    companion object {
        fun newInstance() = BalancePageFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_balance_page

    override fun initData() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        viewModel.rechargeRecords.observe(viewLifecycleOwner, Observer {
            items.clear()
            items.addAll(it.data?.records ?: listOf())
            adapter.notifyDataSetChanged()
        })
        viewModel.getRechargeList(1)
    }
}
