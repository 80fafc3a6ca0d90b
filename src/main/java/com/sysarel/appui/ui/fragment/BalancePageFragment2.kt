package com.sysarel.appui.ui.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.WithdrawRecordsAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel

/**
 * 余额页的“提现”标签：提币记录（第一页）
 */
class BalancePageFragment2 : BaseVMFragment<DealViewModel>() {

    private val items = arrayListOf<DealViewModel.WithdrawBean>()

    private val adapter by lazy { WithdrawRecordsAdapter(R.layout.item_wallet_record, items) }

    companion object {
        fun newInstance() = BalancePageFragment2()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_balance_page

    override fun initData() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        viewModel.withdrawRecords.observe(viewLifecycleOwner, Observer {
            items.clear()
            items.addAll(it.data?.records ?: listOf())
            adapter.notifyDataSetChanged()
        })
        viewModel.getWithdrawList(1)
    }
}
