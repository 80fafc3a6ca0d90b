/*
 * Shows a paged list of NoticeBean items fetched by NoticePresenter. The "type" extra sets the
 * title and is sent with every request. pageNo always holds the next page to request. initData and
 * onRefresh reset it to 1, onLoadmore requests it as it stands, and onNoticeSuccess clears the
 * list on page 1 and then advances it. showLoading and hideLoading are the presenter's callbacks;
 * hideLoading also stops whichever SmartRefreshLayout animation is running. Tapping a row opens
 * TextWebActivity with that notice's content.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.appui.mvp.mine.NoticeContract
import com.sysarel.appui.mvp.mine.NoticePresenter
import com.sysarel.appui.ui.adapter.MessageListAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_money_record.*

class MessageListActivity : BaseActivity(),
    NoticeContract.IView,
    OnRefreshLoadmoreListener {
    companion object {
        fun startIntent(context: Context, type: Int) {
            val intent = Intent(context, MessageListActivity::class.java)
            // Read back in initData with a default of 1.
            intent.putExtra("type", type)
            IntentUtils.startActivity(intent)
        }
    }

    private val presenter: NoticePresenter by lazy {
        NoticePresenter(this)
    }
    // datas is declared below, but lazy defers the access until initRecyclerView. By then
    // construction has already initialized the list.
    private val adapter: MessageListAdapter by lazy {
        MessageListAdapter(R.layout.item_message_list, datas)
    }

    private val datas = mutableListOf<NoticeBean>()
    // Next page to fetch, not the last one loaded.
    private var pageNo = 1
    private var type = 1

    override fun initData() {
        // Any value other than 2, including a missing extra, gets the default title.
        type = intent.getIntExtra("type", 1)
        if (type == 2) {
            titlebar.centerTextView.text = "新手指南"
        } else {
            titlebar.centerTextView.text = "系统消息"
        }
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                action.run {
                    if (this == 2) this@MessageListActivity.onBackPressed()
                }
            }

        })
        initRefresh()
        initRecyclerView()
        pageNo = 1
        presenter.getNoticeList(type, pageNo)
    }


    private val loadingdialog : AppCompatDialog by lazy {
        com.sysarel.appui.ui.widget.loader.LatteLoader.getLoading(this)
    }

    private fun initRefresh() {
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(true)
        smartRefreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private var hasNext = false
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // position indexes datas directly, since the adapter shows that same list. The row's
        // content, name and time are handed to TextWebActivity.
        adapter.setOnItemClickListener { _, _, position ->
            TextWebActivity.intent(
                this,
                datas[position].noticeContext,
                "资讯详情",
                datas[position].noticeName,
                datas[position].createTime
            )
        }
    }

    // pageNo was already advanced by the previous success, so this requests the following page
    // without changing the counter here.
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        presenter.getNoticeList(type, pageNo)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        presenter.getNoticeList(type, pageNo)
    }


    override fun onNoticeSuccess(list: List<NoticeBean>) {
        // Example: the first load sends page 1, clears the list, appends, and sets pageNo to 2.
        // Load-more then sends 2, appends, and sets pageNo to 3. A refresh resets pageNo to 1, so
        // the next success replaces the list.
        if (pageNo == 1) datas.clear()

        pageNo++

        datas.addAll(list)

        // The empty view is attached only when the list is still empty after the new page is
        // added.
        if (datas.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailure() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_money_record
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
       LatteLoader.dismissLoading(loadingdialog)
        // Each finish call runs only if that gesture is active, so a load started from initData
        // does not touch either state.
        if (smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading) {
            smartRefreshLayout.finishLoadmore()
        }
    }

}
