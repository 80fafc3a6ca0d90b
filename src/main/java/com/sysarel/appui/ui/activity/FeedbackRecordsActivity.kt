/*
 * Shows the user's feedback records as a paged list with pull-to-refresh and load-more. initData
 * and both gestures call getFeedbackRegords with pageNum. The single feedbackRecordData observer
 * then uses pageNum to decide whether to replace or append rows, and advances it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.FeedbackRecordBean
import com.sysarel.appui.ui.adapter.FeedbackRecordsAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_feedback_records.*

class FeedbackRecordsActivity : BaseVMActivity<MineViewModel>(), OnRefreshLoadmoreListener {
    private var pageNum: Int = 1
    // Lazy, so the adapter is built on first use in initRecyclerView, after list below has been
    // created.
    private val adapter by lazy {
        FeedbackRecordsAdapter(R.layout.item_feedback_record, list)
    }
    private val list = ArrayList<FeedbackRecordBean>()

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("title")
        titlebar.centerTextView.text = title
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                this@FeedbackRecordsActivity.onBackPressed()
            }
        }
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
        initRecyclerView()
    }

    override fun initData() {
        viewModel.feedbackRecordData.observe(this, object : Observer<List<FeedbackRecordBean>> {
            override fun onChanged(list: List<FeedbackRecordBean>?) {
                // Both spinners are stopped on every result, since the observer cannot tell which
                // gesture asked for it.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadmore()
                if (list != null) {
                    // Page 1 replaces the rows: a first load or refresh requests 1, clears,
                    // appends and moves pageNum to 2, and load-more then requests 2, appends and
                    // moves it to 3. A null result leaves pageNum alone, so the next load-more
                    // asks for the same page.
                    if (pageNum == 1) {
                        this@FeedbackRecordsActivity.list.clear()
                    }
                    pageNum++
                    this@FeedbackRecordsActivity.list.addAll(list)
                }
                // The empty view is attached only when no records are held at all.
                if (this@FeedbackRecordsActivity.list.size == 0) {
                    adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
                }
                adapter.notifyDataSetChanged()
            }

        })
        viewModel.getFeedbackRegords(pageNum)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel.getFeedbackRegords(pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting to 1 makes the observer clear old rows before adding the new first page.
        pageNum = 1
        viewModel.getFeedbackRegords(pageNum)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_records
    }

    companion object {
        /**
         * Passes the title as the "title" extra that initView puts in the title bar.
         */
        fun startIntent(context: Context, title: String) {
            val intent = Intent(context, FeedbackRecordsActivity::class.java)
            intent.putExtra("title", title)
            IntentUtils.startActivity(intent)
        }
    }
}
