/*
 * Lists financial records in a DslAdapter that is rebuilt from scratch on each update. initData
 * asks the view model for records. The observer set up in initView clears the adapter, adds one
 * item per record that binds its fields to fixed TextViews, and switches the adapter between its
 * empty and content states. The observer is tied to the view lifecycle, so updates stop when the
 * view is destroyed.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.angcyo.dsladapter.dslItem
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.AppAdapterStatusItem
import com.sysarel.appui.ui.viewmodel.CommentViewModel

class FinancialManagementFragment : BaseVMFragment<CommentViewModel>() {

    companion object {
        fun newInstance() = FinancialManagementFragment()
    }

    var dslAdapter: DslAdapter = DslAdapter()

    /**
     * The status item is installed at construction, before any view exists, so the
     * setAdapterStatus calls in the observer have it to switch.
     */
    init {
        dslAdapter.dslAdapterStatusItem = AppAdapterStatusItem()
    }

    override fun initView(savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.financial_rv).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.financial_rv).adapter = dslAdapter

        requireView().findViewById<RecyclerView>(R.id.financial_rv).addItemDecoration(DslItemDecoration())

        viewModel.financialRecord.observe(viewLifecycleOwner, Observer {
            // Clearing first makes each emission replace the list instead of adding to it.
            dslAdapter.dataItems.clear()
            if(it.records.isEmpty()){
                // empty status
                dslAdapter.setAdapterStatus(0)
            }else{
                for (bean in it.records) {
                    dslAdapter.dslItem(R.layout.item_financial_record) {
                        // Each item captures its own bean, so binding always reads that record's
                        // fields, however the holder is reused.
                        onItemBindOverride = { itemHolder, _, _ ->
                            itemHolder.v<TextView>(R.id.tv_1).text = bean.interestName
                            if(bean.interestStatus != 1){
                                itemHolder.v<TextView>(R.id.tv_2).text = "已到期"
                            }else{
                                itemHolder.v<TextView>(R.id.tv_2).text = "理财中"
                            }

                            itemHolder.v<TextView>(R.id.tv_4).text = bean.interestNum.toString()

                            itemHolder.v<TextView>(R.id.tv_6).text = bean.createTime

                            itemHolder.v<TextView>(R.id.tv_8).text = bean.overTime
                        }
                    }
                }
                // normal status, content shown
                dslAdapter.setAdapterStatus(-1)
            }
        })
    }

    override fun initData() {
        // Requests records with the argument "1"; the results arrive through the financialRecord
        // observer registered in initView.
        viewModel.getFinancialRecord("1")
    }

    override fun getLayoutRes() = R.layout.fragment_financial_management
}
