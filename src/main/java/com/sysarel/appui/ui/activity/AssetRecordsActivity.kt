/*
 * Shows a paged, pull-to-refresh list of asset records for one type. startIntent passes a title
 * and an Int type. initView turns the type into a string, registers the observer and requests page
 * 1. Each response stops the refresh or load-more spinner, replaces the list when pageNo is 1 and
 * otherwise appends, then advances pageNo. Title bar action 3 opens a picker over types, which
 * switches the type and restarts at page 1.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.ui.adapter.AssetRecordsAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.netease.nim.zhenyu.R

class AssetRecordsActivity  : BaseVMActivity<MineViewModel>(), OnRefreshLoadmoreListener {
    companion object{
        fun startIntent(context: Context, name:String, type: Int) {
            val intent = Intent(context, AssetRecordsActivity::class.java)
            intent.putExtra("name",name)
            intent.putExtra("type",type)
            IntentUtils.startActivity(intent)
        }
    }
    /**
     * The choices offered by the title bar picker, whose first entry is also the fallback type.
     */
    val types = mutableListOf<String>("USDT","MXB")
    var name = "收支流水"
    /**
     * Starts on the type code from the intent (as BusinessCenterActivity sends it), else on the first
     * entry of types, and the title bar picker can switch it.
     */
    var type = types[0]
    /**
     * The next page to request, which the observer advances only when a response carries records.
     * A null or failed response therefore leaves it unchanged, and the next load-more asks for the
     * same page again.
     */
    var pageNo = 1
    /**
     * Owned here and handed to the adapter, which reads it in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    private val list: ArrayList<AssetRecordBean> = ArrayList()
    private val adapter by lazy {
        AssetRecordsAdapter(R.layout.item_asset_record, list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.getStringExtra("name")?.let { name = it }
        // The Int extra is stored as text, for example 3 becomes "3", because the request takes
        // the type as a string.
        if (intent.hasExtra("type")) type = intent.getIntExtra("type", 1).toString()
        viewModel.assetRecordsData.observe(this, Observer { bean ->
            finishRefresh()
            bean?.data?.records?.let {
                // Trace: a refresh sets pageNo to 1, so the response clears the list and leaves
                // pageNo at 2; a following load-more then requests page 2 and appends. An empty
                // records list still advances pageNo.
                if (pageNo == 1) {
                    list.clear()
                }
                pageNo += 1
                list.addAll(it)
            }
            // The empty view is installed into the RecyclerView's parent only while the list has
            // no rows.
            if(ObjectUtils.isEmpty(list))  adapter.setEmptyView(R.layout.app_empty_layout, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup)
            adapter.notifyDataSetChanged()
        })
        // The first request goes out as soon as the observer is registered, using the start type
        // and page 1.
        viewModel.getAssetRecordsList(type, pageNo)
    }
    override fun initData() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, i, s ->
            if (i==2){
               onBackPressed()
            }else if (i==3){
                // The picker lists types; choosing one overrides the numeric type taken from the
                // intent.
                TextDialog.Builder(this)
                    .setList(types)
                    .setListener(object :TextDialog.OnListener{
                        override fun onItemData(textView: TextView?, position: Int) {
                            textView?.let {
                                it.text = types[position]
                            }
                        }
                        override fun onSelected(dialog: Dialog?, position: Int) {
                            // Switching type restarts paging at 1 and clears the old type's rows.
                            list.clear()
                            adapter.notifyDataSetChanged()
                            name = types[position]
                            type = types[position]
                            // The right text of the title bar shows the chosen type, while the
                            // centre title set in initData stays as it was.
                            findViewById<CTitleBar>(R.id.titlebar).rightTextView.text = type
                            pageNo = 1
                            viewModel.getAssetRecordsList(type, pageNo)
                        }
                        override fun onCancel(dialog: Dialog?) {}
                    })
                    .show()
            }
        }
        initRecyclerView()
        // Runs after initView has read the name extra, so the title shows the name passed by the
        // caller.
        findViewById<CTitleBar>(R.id.titlebar).centerTextView.text = name
    }
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>( R.id.recyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadmoreListener(this)
        adapter.setOnItemClickListener { adapter, view, position ->
        }
    }
    private fun finishRefresh() {
        // Returns early if the layout has no refresh view, so the observer does not crash.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout).isLoading) findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        // Reuses pageNo, which the previous response has already advanced to the next page.
        viewModel.getAssetRecordsList(type, pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Resetting pageNo to 1 makes the observer replace the list instead of appending to it.
        pageNo = 1
        viewModel.getAssetRecordsList(type, pageNo)
    }

    override fun getLayoutResId(): Int = R.layout.activity_asset_records
}
