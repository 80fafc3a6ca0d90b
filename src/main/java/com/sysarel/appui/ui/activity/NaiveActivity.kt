/*
 * Lists the profit group records for one coin. The coin arrives as a MyCoinBean extra under the
 * key "bean", and its coinId drives both the data request and the detail screen. initView reads
 * the extra, labels the shared layout and builds a one-line-per-record list. initData asks
 * CommentViewModel for the records and appends each emitted batch to the list that the adapter
 * shares. Tapping a row opens ProfitDetailActivity with the coin id and that row's dataName.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.contract.MyCoinBean
import com.sysarel.appui.kotlinutil.dp
import com.sysarel.appui.network.entity.ProfitGroupBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar

/**
 *
 * @ClassName: NaiveActivity
 * @Description: 淳朴之星
 */
class NaiveActivity : BaseVMActivity<CommentViewModel>() {

    companion object {
        fun intent(context: Context, bean: MyCoinBean) {
            val intent = Intent(context, NaiveActivity::class.java)
            // initView reads this back under the same key with getSerializableExtra. If the cast
            // fails, bean and coinIds stay null.
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }
    }

    private var adapter: BaseQuickAdapter<ProfitGroupBean.Record, BaseViewHolder>? = null
    private var coinIds: String? = null
    private var bean: MyCoinBean? = null
    private var list = mutableListOf<ProfitGroupBean.Record>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_activation
    }

    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getSerializableExtra("bean") as? MyCoinBean
        coinIds = bean?.coinId
        // The top container of the shared layout gets the star background, and the title texts
        // below replace the layout's own labels.
        findViewById<ViewGroup>(com.faceunity.R.id.top).setBackgroundResource(R.drawable.bg_star_top)
        findViewById<CTitleBar>(R.id.titlebar).centerTextView.text = getString(R.string.my_naive_star)
        findViewById<TextView>(R.id.listTitle).text = getString(R.string.naive_star_details)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)

        val drawable = GradientDrawable()
        // The drawable has a height of 1dp and no color set, so each divider is a 1dp gap between
        // rows.
        drawable.setSize(0, 1.dp)
        decoration.setDrawable(drawable)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)
        // The adapter is given the list field itself, so records added to list in initData appear
        // after notifyDataSetChanged.
        adapter = object : BaseQuickAdapter<ProfitGroupBean.Record, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
            override fun convert(helper: BaseViewHolder, item: ProfitGroupBean.Record?) {
                helper.setText(android.R.id.text1, item?.dataName)
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {
        // With no coinIds, no request is made here, so the list is never filled by this call.
        coinIds?.let { viewModel.selectProfitGroupList("1", it) }
        viewModel.profitGroupList.observe(this, Observer {
            // Records are appended, not swapped in, so each emission adds to what is already
            // shown.
            list.addAll(it.records as MutableList<ProfitGroupBean.Record>)
            // The empty view is set only when the list is still empty after the append, for
            // example when the first result has zero records.
            if (list.size == 0)
                adapter?.setEmptyView(
                    com.sysarel.library.R.layout.empty_view,
                    findViewById<RecyclerView>(R.id.recyclerView)
                )
            adapter?.notifyDataSetChanged()
        })
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            if (action == 2)
                onBackPressed()
        }

        adapter?.setOnItemClickListener { adapter, view, position ->
            coinIds?.let {
                ProfitDetailActivity.intent(
                    this,
                    bean?.coinId ?: "",
                    list[position].dataName
                )
            }
        }

    }

}
