/*
 * Shows welfare records in a RecyclerView backed by a DslAdapter with an app status item. initView
 * sets up the list and observes welfareRecord, rebuilding the adapter's rows on each emission, and
 * initData requests the records through getWelfareRecord.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.AppAdapterStatusItem
import com.sysarel.appui.ui.viewmodel.CommentViewModel

class WelfareFragment : BaseVMFragment<CommentViewModel>() {
    /**
     * Created with the fragment instance rather than its view, so the same adapter is attached
     * again to the RecyclerView of any recreated view.
     */
    var dslAdapter = DslAdapter().apply {
        setDslAdapterStatusItem(AppAdapterStatusItem())
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_welfare
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.welfare_rv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.welfare_rv).adapter = dslAdapter
        requireView().findViewById<RecyclerView>(R.id.welfare_rv)
            .addItemDecoration(DslItemDecoration())
        // The records are added as rows of the financial record layout, then the status is set.
        viewModel.welfareRecord.observe(viewLifecycleOwner, {
            // 0 for an empty list, -1 otherwise
            dslAdapter.dataItems.clear()
            if (it.records.isEmpty()) {
                dslAdapter.setAdapterStatus(0)
            } else {
                for (bean in it.records) {
                    dslAdapter.dslItem(R.layout.item_financial_record) {
                        // Each row's lambda captures its own bean, so binding fills the four
                        // TextViews from that record whenever the row is shown.
                        onItemBindOverride = { itemHolder, _, _ ->
                            itemHolder.v<TextView>(R.id.tv_1).text = bean.financName
                            itemHolder.v<TextView>(R.id.tv_4).text = bean.financNum.toString()
                            itemHolder.v<TextView>(R.id.tv_6).text = bean.createTime
                            itemHolder.v<TextView>(R.id.tv_8).text = bean.overTime
                        }
                    }
                }
                dslAdapter.setAdapterStatus(-1)
            }
        }
        )
    }

    override fun initData() {
        viewModel.getWelfareRecord("1")
    }

    companion object {
        fun newInstance() = WelfareFragment()
    }
}
