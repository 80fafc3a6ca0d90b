/*
 * Shows the signed-in user's profile from PreferenceCache and a paged list of asset records for
 * one of four types, fetched through MineViewModel. initView wires the title bar, action rows,
 * type picker and list, and initData then subscribes to assetRecordsData and requests the first
 * page. The picker, the refresh callbacks and the observer share type and pageNo, which decide
 * what is requested and whether a response replaces or extends list.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AssetRecordBean
import com.sysarel.appui.ui.adapter.AssetRecordsAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_business_center.*

class BusinessCenterActivity : BaseVMActivity<MineViewModel>(),OnRefreshLoadmoreListener {
    // The picker shows these labels in this order, and the selected index plus one becomes type,
    // so the order fixes which code each label sends.
    private val  types = mutableListOf("现金余额","消费金","股东权证","锁定权证")
    private var name = "现金余额"
    // Starts at 1 to match the default label in name.
    private var type = 1
    // The next page to request; the observer tests it against 1 to choose between replacing and
    // appending.
    private var pageNo = 1
    private val list = ArrayList<AssetRecordBean>()
    // Wraps list itself, so changes to list appear only after notifyDataSetChanged.
    private val adapter: AssetRecordsAdapter by lazy { AssetRecordsAdapter(
        R.layout.item_asset_record, list) }

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.centerTextView.setTextColor(ContextCompat.getColor(this@BusinessCenterActivity, com.sysarel.library.R.color.white))
        titlebar.rightTextView.setTextColor(ContextCompat.getColor(this@BusinessCenterActivity, com.sysarel.library.R.color.white))
        titlebar.setListener { _, action, _ ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> {
                    onBackPressed()
                }
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    MyGoodListActivity.startIntent(this@BusinessCenterActivity)
                }
            }
        }

        ImageLoaderUtil.getInstance().loadUserHeadImage(
            this@BusinessCenterActivity,
            PreferenceCache.getAvatarUrl(),
            iv_head
        )
        tv_nickname.text = PreferenceCache.getUserName()
        tv_phone.text = PreferenceCache.getPhone()

        click(tv_type) {
            TextDialog.Builder(this)
                .setList(types)
                .setListener(object : TextDialog.OnListener{
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.text = types[position]
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        name = types[position]
                        tv_type.text = name
                         // Example: picking the third label (position 2) sets type to 3.
                         type = position+1
                        // The previous type's records go at once, so none stay under the new
                        // label, and paging restarts at 1.
                        list.clear()
                        adapter.notifyDataSetChanged()
                        pageNo = 1
                        viewModel.getAssetRecordsList(type.toString(),pageNo)
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }

                }).show()
        }

        // The collection code screen opens only when a collection address is stored; otherwise a
        // toast is shown.
        click(rl_code){
            if (isEmpty(PreferenceCache.getCollectionAddress())){
                toast("请完成商家申请")
            }else{
                IntentUtils.startActivity(CollectionCodeActivity::class.java)
            }

        }
        click(rl_tixian){
            CashActivity.startIntent(this,"提现")
        }
        click(rl_zhuanzhang){
            ExchangeActivity.startIntent(this,"转账")
        }
        click(rl_shop){
            IntentUtils.startActivity(BusinessOrderActivity::class.java)
        }
        initRecyclerView()
        tv_type.text = name

    }

    override fun initData() {
        // When the records are non-null, page 1 replaces list, later pages append, and pageNo then
        // advances. Example: after a refresh pageNo is 1, so list is cleared and refilled and
        // pageNo becomes 2. Null records leave list and pageNo as they were.
        viewModel.assetRecordsData.observe(this, Observer {
            // The spinners stop before the data is checked, so even a null result ends a refresh
            // or load-more.
            finishRefresh()
            it?.let { data ->
                data.data?.records?.let {
                    if (pageNo == 1) list.clear()
                    pageNo++
                    list.addAll(it)
                }
            }
            // The empty view is attached only when no records are held after this response.
            if (ObjectUtils.isEmpty(list)) adapter.setEmptyView(R.layout.app_empty_layout, recyclerView.parent as ViewGroup)
            adapter.notifyDataSetChanged()
        })
        viewModel.getAssetRecordsList(type.toString(),pageNo)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }

    private fun finishRefresh() {
        if (refreshLayout == null) return
        if (refreshLayout.isRefreshing){
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading){
            refreshLayout.finishLoadmore()
        }
    }

    // Asks for the current pageNo, which the observer has already moved past the last loaded page.
    override fun onLoadmore(refreshlayout: RefreshLayout?) {
        viewModel.getAssetRecordsList(type.toString(),pageNo)

    }

    override fun onRefresh(refreshlayout: RefreshLayout?) {
        // Resetting to 1 makes the observer clear list when the first page arrives, instead of
        // appending to the old records.
        pageNo = 1
        viewModel.getAssetRecordsList(type.toString(),pageNo)

    }

    override fun getLayoutResId(): Int = R.layout.activity_business_center
}
