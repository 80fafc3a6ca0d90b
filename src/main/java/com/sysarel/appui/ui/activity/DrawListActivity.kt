/*
 * Lists draw records in a vertical RecyclerView. selectDraw is called with "1", and each drawList
 * emission refills the list that the DrawListAdapter was built with, then refreshes the adapter.
 * The title bar's left button goes back.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.network.entity.DrawListBean
import com.sysarel.appui.ui.adapter.DrawListAdapter
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 提币记录
 */
class DrawListActivity : BaseVMActivity<CommentViewModel>() {



    /**
     * The adapter is given this list. New records replace its contents here and the adapter is then
     * notified.
     */
    private var list: MutableList<DrawListBean.Record> = mutableListOf()
    /**
     * Null until initRecyclerView runs from initView; the ?. in the observer skips the refresh
     * while it is still null.
     */
    private var adapter: DrawListAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = DrawListAdapter(R.layout.item_draw_list, list)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {

        viewModel.selectDraw("1")

        viewModel.drawList.observe(this, Observer {

            // Each emission replaces the contents of the list, so repeated emissions do not
            // add more rows.
            list.clear()
            // The records of the emitted bean become the rows, and notifyDataSetChanged redraws
            // every row because the whole list was swapped.
            list.addAll(it.records)
            adapter?.notifyDataSetChanged()


        })

    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_draw_list
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_LEFT_BUTTON -> {
                        onBackPressed()
                    }
                }
            }
        })
    }

}
