/*
 * Shows a paged list of acceptance trade records with pull-to-refresh and load-more, and buttons
 * that open the rule text, the management screen and the record screen. Every page request goes
 * through viewModel.getAcceptanceTradeList with pageNum as a string. The one tradeListData
 * observer handles every response. That observer and the refresh callbacks share pageNum and list,
 * and the adapter renders that same list, so the observer's edits followed by notifyDataSetChanged
 * are what update the screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.AcceptanceTradeListRecord
import com.sysarel.appui.ui.adapter.AcceptanceAdapter
import com.sysarel.appui.ui.viewmodel.AcceptanceViewModel
import com.sysarel.appui.ui.widget.AcceptancePopup
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_acceptance.*

class AcceptanceActivity : BaseVMActivity<AcceptanceViewModel>(),
    OnRefreshLoadmoreListener {
    // Page to request next: initData and onRefresh reset it to 1, and the observer adds one after
    // each response, so after the first page arrives a load-more asks for "2".
    private var pageNum = 1
    private val list = mutableListOf<AcceptanceTradeListRecord>()
    // Built over the same list object that the observer clears and fills, so rows are never handed
    // to it separately.
    private val adapter by lazy { AcceptanceAdapter(R.layout.acceptance_item, list) }
    override fun getLayoutResId() = R.layout.activity_acceptance

    override fun initView(savedInstanceState: Bundle?) {
        tv_acceptance_rule.setOnClickListener {
            TextWebActivity.intent(
                this,
                "承兑商为经过官方审核认证，并且质押等同交易额度的GDA的超级节点方可进行承兑业务。售额度为承兑商可以出售给购买者GDA的额度，可购额度为承兑商可以收购GDA的数量，交易过程如有任何问题可联系客服。",
                "规则说明"
            )
        }
        tv_acceptance_management.setOnClickListener { //管理
            IntentUtils.startActivity(AcceptanceManagementActivity::class.java)
        }
        rv_acceptance.layoutManager = LinearLayoutManager(this)
        rv_acceptance.adapter = adapter
        // position indexes list directly, which holds because the adapter displays exactly that
        // list; the buy button passes 2 and the sell button 1 to AcceptancePopup, along with the
        // row's record and the shared viewModel.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rb_tv_buy -> { //买入GDA
                    XPopup.Builder(this)
                        .asCustom(AcceptancePopup(this, list[position], viewModel, 2))
                        .show()
                }
                R.id.rb_tv_sell -> {
                    XPopup.Builder(this)
                        .asCustom(AcceptancePopup(this, list[position], viewModel, 1))
                        .show()
                }
            }
        }
        viewModel.tradeListData.observe(this) {
            // Both animations are stopped whichever gesture caused the request.
            val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            if (smartRefreshLayout != null) {
                if (smartRefreshLayout.isRefreshing) {
                    smartRefreshLayout.finishRefresh()
                }
                if (smartRefreshLayout.isLoading) {
                    smartRefreshLayout.finishLoadmore()
                }
            }
            // A pageNum of 1 means this response answers a first-page request, so old rows are
            // dropped; later pages are appended. pageNum is advanced even when records is null.
            if (pageNum == 1)
                list.clear()
            pageNum++
            it?.records?.let { it1 -> list.addAll(it1) }
            // The empty view is attached only when no rows remain after merging the response.
            if (list.isEmpty()) {
                adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, rv_acceptance.parent as ViewGroup)
            }
            adapter.notifyDataSetChanged()
        }
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)

    }

    override fun initData() {
        pageNum = 1
        viewModel.getAcceptanceTradeList(pageNum.toString())
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setListener() {
        click(iv_back) {
            onBackPressed()
        }
        click(tv_record) {
            IntentUtils.startActivity(
                Intent().putExtra("from", "acceptance")
                    .setClass(this, RecordActivity::class.java)
            )
        }
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // pageNum already points past the last loaded page because the observer advanced it.
        viewModel.getAcceptanceTradeList(pageNum.toString())
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Back to 1 so the next response replaces the list instead of extending it.
        pageNum = 1
        viewModel.getAcceptanceTradeList(pageNum.toString())
    }
}
