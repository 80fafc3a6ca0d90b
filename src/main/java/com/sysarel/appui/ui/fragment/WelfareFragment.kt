package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.DslItemDecoration
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.adapter.AppAdapterStatusItem
import com.sysarel.appui.ui.viewmodel.CommentViewModel

class WelfareFragment : BaseVMFragment<CommentViewModel>() {
    /**
     * The status item displays whatever state setAdapterStatus selects in the observer.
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
        // The observer only switches the adapter status. The records themselves are not added to
        // dslAdapter here.
        viewModel.welfareRecord.observe(this, {
            // 0 for an empty list, -1 otherwise
            if (it.records.isEmpty()) {
                dslAdapter.setAdapterStatus(0)
            } else {
                dslAdapter.setAdapterStatus(-1)
            }
        }
        )
    }

    override fun initData() {
        // The request is always made with the string "1". No other value is sent from this
        // fragment.
        viewModel.getWelfareRecord("1")
    }

    companion object {
        fun newInstance() = WelfareFragment()
    }
}
