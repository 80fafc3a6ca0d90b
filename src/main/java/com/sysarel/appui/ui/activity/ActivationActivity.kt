/*
 * Lists the profit groups for one coin and opens a detail screen when a group is tapped. The coin
 * arrives as a serializable MyCoinBean extra put in by intent(). initView reads that extra, keeps
 * its coinId and builds the list. initData requests the groups and observes them into the shared
 * list that backs the adapter, and setListener wires up the taps.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.network.entity.ProfitGroupBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_activation.*

class ActivationActivity : BaseVMActivity<CommentViewModel>() {

    companion object {
        /**
         * The context is used only to build the intent; the activity is started through
         * IntentUtils.
         */
        fun intent(context: Context, bean: MyCoinBean) {
            var intent = Intent(context, ActivationActivity::class.java).apply {
                putExtra("bean", bean)
            }
            IntentUtils.startActivity(intent)
        }
    }

    private var bean: MyCoinBean? = null
    private var adapter: BaseQuickAdapter<ProfitGroupBean.Record, BaseViewHolder>? = null
    private var coinIds: String? = null
    private var list = mutableListOf<ProfitGroupBean.Record>()

    override fun getLayoutResId(): Int = R.layout.activity_activation
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra, or one that is not a MyCoinBean, gives null here; coinIds then stays
        // null, so no request is made and taps do nothing.
        bean = intent.getSerializableExtra("bean") as? MyCoinBean
        coinIds = bean?.coinId
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
        )
        val drawable = GradientDrawable()
        // The drawable's 1dp height sets the thickness of the divider between rows.
        drawable.setSize(0, 1.dp)
        decoration.setDrawable(drawable)
        recyclerView.addItemDecoration(decoration)
        // The adapter holds this same list instance, so adding to list and calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = object : BaseQuickAdapter<ProfitGroupBean.Record, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
            override fun convert(helper: BaseViewHolder, item: ProfitGroupBean.Record?) {
                helper.setText(android.R.id.text1, item?.dataName)
            }
        }
        recyclerView.adapter = adapter
    }

    override fun initData() {
        if (coinIds != null) {
            viewModel.selectProfitGroupList("1", coinIds!!)
        }
        viewModel.profitGroupList.observe(this, Observer {
            // Each emission appends its records instead of replacing them, and the empty view is
            // set only when the list is still empty after that.
            list.addAll(it.records)
            if (list.size == 0) {
                adapter?.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView)
            }
            adapter?.notifyDataSetChanged()
        })
    }

    override fun setListener() {
        titlebar.setListener(CommonTitleBar.OnTitleBarListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        })

        // adapter is null-checked here, so the listener is attached only if initRecyclerView has
        // already run.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (coinIds != null) {
                // position indexes the same list the adapter shows, so this gives the tapped
                // group's name; an empty string stands in when the bean has no coinId.
                ProfitDetailActivity.intent(this, bean?.coinId ?: "", list[position].dataName)
            }

        }
    }

}
