/*
 * Shows a paged, pull-to-refresh list of goods loaded through GoodMoreListPresenter, and lets each
 * row be opened for editing, deleted, or put on or taken off the shelf. pageNum is the shared
 * paging state: onResume, onRefresh and the delete-result observer reset it to 1, and
 * onGoodMoreListSuccess advances it after each page arrives. Loaded items go into the goods list,
 * which the adapter holds, so each update is a change to that list followed by
 * notifyDataSetChanged. Delete and shelf actions go through BusinessViewModel after a confirmation
 * dialog. A finished delete triggers a reload from page 1.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.GoodMoreListContract
import com.sysarel.appui.mvp.goods.GoodMoreListPresenter
import com.sysarel.appui.ui.adapter.MyGoodsAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_my_good_lsit.*

class MyGoodListActivity : BaseVMActivity<BusinessViewModel>(), GoodMoreListContract.IView, OnRefreshLoadmoreListener {

    // Created in initMyView, and showLoading and hideLoading both use it, so no presenter request
    // may start before initView has run.
    private lateinit var loadingDialog: AppCompatDialog

    // Holds the number of the next page to request, so load-more asks for the page after the last
    // one received.
    private var pageNum = 1
    private val goodPresenter by lazy { GoodMoreListPresenter(this) }

    // The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
    // is how new data reaches the screen.
    private val goods = mutableListOf<GoodBean>()
    private val adapter by lazy { MyGoodsAdapter(R.layout.item_my_good, goods) }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_good_lsit
    }

    override fun initData() {
        // When a delete finishes, the list reloads from page 1 so the removed item disappears and
        // paging starts over. The message is shown only when the result is non-null.
        viewModel.delGoodsResult.observe(this, androidx.lifecycle.Observer {
            it?.let {
                toast(it.msg)
            }
            pageNum = 1
            goodPresenter.getMyGoodsList(pageNum)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    fun initMyView() {

        // The right text opens PushShopActivity with no good, while a row tap below passes the
        // tapped good.
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
            if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                IntentUtils.startActivity(PushShopActivity::class.java)
            }
        }

        loadingDialog = LatteLoader.getLoading(this)

        initRefreshLayout()
    }

    fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)

        goodRecyclerView.layoutManager =
            LinearLayoutManager(this)
        goodRecyclerView.adapter = adapter

        // Tapping a row opens the same PushShopActivity for the tapped good.
        adapter.setOnItemClickListener { _, _, position ->
            PushShopActivity.startIntent(this, goods[position])
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.push_del -> {
                    MessageDialog.Builder(this).setTitle("提示").setMessage("您确认要删除该商品吗？")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onCancel(dialog: Dialog?) {
                            }

                            override fun onConfirm(dialog: Dialog?) {

                                // The local list is not changed here. It is reloaded when
                                // delGoodsResult emits.
                                viewModel.delGood(goods[position].goodsId)

                            }
                        })
                        .show()
                }
                R.id.push_on_off -> {
                    // Release status 0 means the item is off the shelf, so offer to put it on
                    if (goods[position].releaseStatus == 0) {
                        MessageDialog.Builder(this).setTitle("提示")
                            .setMessage("您确认要上架该商品吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onCancel(dialog: Dialog?) {
                                }

                                override fun onConfirm(dialog: Dialog?) {
                                    // "1" is sent to put the item on the shelf, and "0" in the
                                    // other branch to take it off.
                                    viewModel.upGood(
                                        goods[position].goodsId,
                                        "1"
                                    )
                                }
                            })
                            .show()
                    } else {
                        MessageDialog.Builder(this).setTitle("提示")
                            .setMessage("您确认要下架该商品吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onCancel(dialog: Dialog?) {
                                }

                                override fun onConfirm(dialog: Dialog?) {
                                    viewModel.upGood(
                                        goods[position].goodsId,
                                        "0"
                                    )
                                }
                            })
                            .show()
                    }

                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // This reload also covers the first load, because onResume runs after initView. It also
        // means edits made in PushShopActivity show up on return.
        pageNum = 1
        goodPresenter.getMyGoodsList(pageNum)
    }

    // Left empty, so a failed request keeps the current list and pageNum unchanged.
    override fun onFailure() {

    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // Uses pageNum as already advanced by the last success. For example, after pages 1 and 2
        // have loaded, pageNum is 3.
        goodPresenter.getMyGoodsList(pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        goodPresenter.getMyGoodsList(pageNum)
    }

    override fun onGoodMoreListSuccess(goods: List<GoodBean>) {
        // Page 1 replaces the list and later pages append to it. For example, a refresh sets
        // pageNum to 1, the success clears the list, adds the items and leaves pageNum at 2.
        if (pageNum == 1) {
            this.goods.clear()
        }
        // This increments even when the page comes back empty, so each further load-more asks for
        // a higher page number.
        pageNum++
        goods?.let {
            this.goods.addAll(goods)
        }
        // The empty view is set only when nothing has loaded at all, not when a later page is
        // empty.
        if (this.goods.size == 0) {
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, goodRecyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        // Returns early when the synthetic view lookup finds no layout, so the calls below are
        // skipped.
        if (refreshLayout == null) {
            return
        }
        // Ends whichever refresh or load-more animation started the request.
        if (refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading) {
            refreshLayout.finishLoadmore()
        }
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun startIntent(
            context: Context
        ) {
            context.startActivity(
                Intent(context, MyGoodListActivity::class.java)
            )
        }
    }
}
