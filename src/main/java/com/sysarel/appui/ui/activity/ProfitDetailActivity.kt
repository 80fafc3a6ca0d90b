/*
 * Shows the records behind one income item in a list. The launcher supplies a title and a data
 * name. The title followed by "明细" becomes the bar text, and both values are sent with page "1" to
 * the view model's selectProfitList. Records posted to the profitDetail LiveData are added to a
 * list the adapter shares, and then the adapter is told to redraw.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.network.entity.ProfitDetailBean
import com.sysarel.appui.ui.adapter.ProfitDetailAdapter
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_profit_detail.*

class ProfitDetailActivity : BaseVMActivity<CommentViewModel>() {

    companion object {
        fun intent(context: Context, title: String, dataName: String) {
            val intent = android.content.Intent(context, ProfitDetailActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("dataName", dataName)
            IntentUtils.startActivity(
                intent
            )
        }
    }

    private var title: String? = null
    private var dataName: String? = null
    // The adapter is given this same list object, so adding records here is what makes rows
    // appear.
    private var list = mutableListOf<ProfitDetailBean.Record>()
    private var adapter: ProfitDetailAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        dataName = intent.getStringExtra("dataName")

        title?.run {
            titlebar.centerTextView.text = "$this" + "明细"
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ProfitDetailAdapter(R.layout.item_profit_detail, list)
        recyclerView.adapter = adapter
    }

    override fun initData() {
        // Missing extras are sent as empty strings, and only the first page is ever requested.
        viewModel.selectProfitList("1", title ?: "", dataName ?: "")
        viewModel.profitDetail.observe(this, Observer {
            // Each emission is added after the rows already shown rather than replacing them.
            list.addAll(it.records)
            adapter?.notifyDataSetChanged()

        })
    }

    override fun setListener() {
        titlebar.setListener { view, action, extra ->
            when (action) {
                // left (back) button
                2 -> {
                    onBackPressed()
                }
            }
        }
    }


    override fun getLayoutResId(): Int = R.layout.activity_profit_detail
}
