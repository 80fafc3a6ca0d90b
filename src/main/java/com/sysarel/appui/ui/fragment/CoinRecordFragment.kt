/*
 * Shows one of two coin record lists, chosen by the "type" argument that newInstance stores and
 * initObject reads back. Type 0 shows in-records from presenter.chargeRecord in inAdapter as a
 * single list; any other type shows out-records from presenter.cashRecord in outAdapter, paged
 * with pull-up load-more. The presenter answers through the IView callbacks, which fill the list
 * behind the active adapter, switch between the list and the empty view, and close the refresh or
 * load-more state in hideLoading.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment
import com.sysarel.appui.ui.adapter.CoinRecordInAdapter
import com.sysarel.appui.ui.adapter.CoinRecordOutAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.pangke.mvp.CoinInBean
import com.sysarel.pangke.mvp.CoinRecordBean
import com.sysarel.pangke.mvp.CoinRecordContract
import com.sysarel.pangke.mvp.CoinRecordPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_order.*

class CoinRecordFragment : BaseFragment(), CoinRecordContract.IView, OnRefreshListener, OnLoadmoreListener {


    companion object {
        /**
         * Type 0 selects the in-record list; any other value selects the paged out-record list.
         */
        fun newInstance(type: Int, coinId: String): CoinRecordFragment {
            val fragment = CoinRecordFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("coinId", coinId)
            fragment.arguments = args
            return fragment
        }
    }

    private var type = 0
    // Next out-record page to request: refresh resets it to 1 and each successful out page
    // advances it by one.
    private var pageNo=1
    private var coinId=""
    private val presenter by lazy {
        CoinRecordPresenter(this)
    }
    // Both adapters hold the same list instances that the success callbacks mutate, so
    // notifyDataSetChanged is enough; being lazy, only the adapter the type selects is built.
    private val outAdapter by lazy {
        CoinRecordOutAdapter(R.layout.item_coin_record, outList)
    }
    private val inAdapter by lazy {
        CoinRecordInAdapter(R.layout.item_coin_record, inList)
    }

    private val outList = mutableListOf<CoinRecordBean>()
    private val inList = mutableListOf<CoinInBean>()
    private val loadingdialog by lazy {
        LatteLoader.getLoading(context)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_order
    }

    // The arguments must be read first, because initRefresh and initRecyclerView both branch on
    // type.
    override fun initObject() {
        type = arguments?.getInt("type") ?: 0
        coinId = arguments?.getString("coinId") ?: ""
        initRefresh()
        initRecyclerView()
        if (type==0){
            presenter.chargeRecord(type, pageNo)
        }else{
            pageNo=1
            presenter.cashRecord(pageNo)
        }

    }

    private fun initRefresh() {

        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setOnRefreshListener(this)
        if (type==0){
            // In-records arrive as one whole list and are never paged, so pull-up is turned off
            // for type 0.
            smartRefreshLayout.setEnableLoadmore(false)
            smartRefreshLayout.setOnLoadmoreListener(this)
        }else{
            smartRefreshLayout.setEnableLoadmore(true)
            smartRefreshLayout.setOnLoadmoreListener(this)
        }
    }


    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        if (type == 0) {
            recyclerView.adapter = inAdapter
            inAdapter.setOnItemClickListener { adapter, view, position ->
            }
        } else {
            recyclerView.adapter = outAdapter
            outAdapter.setOnItemClickListener { adapter, view, position ->

            }
        }
    }


    override fun setListener() {
    }

    // pageNo has already been advanced by the last success, e.g. after page 1 loads it is 2, so
    // this asks for the following page.
    override fun onLoadmore(refreshLayout: RefreshLayout) {
        presenter.cashRecord(pageNo)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo=1
        if (type==0){
            presenter.chargeRecord(type,pageNo)
        }else{
            presenter.cashRecord(pageNo)
        }
    }

    // Replaces the whole list on every call, since in-records are not paged.
    override fun onCoinInSuccess(list: MutableList<CoinInBean>) {
        inList.clear()
        inList.addAll(list)
        if (inList.size==0){
            recyclerView.visibility=View.GONE
            empty_view.visibility=View.VISIBLE
        }else{
            recyclerView.visibility=View.VISIBLE
            empty_view.visibility=View.GONE
        }
        inAdapter.notifyDataSetChanged()

    }

    override fun onCoinOutSuccess(list: MutableList<CoinRecordBean>) {
        // Only a first page clears old rows; e.g. refresh loads page 1 into an empty list and sets
        // pageNo to 2, then load-more appends page 2 and sets it to 3. An empty page still
        // advances pageNo.
        if (pageNo==1){
            outList.clear()
        }
        pageNo++
        outList.addAll(list)
        if (outList.size==0){
            recyclerView.visibility=View.GONE
            empty_view.visibility=View.VISIBLE
        }else{
            recyclerView.visibility=View.VISIBLE
            empty_view.visibility=View.GONE
        }
        outAdapter.notifyDataSetChanged()

    }

    override fun onFailure() {
    }

    // The dialog is built from the current context on the first call.
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    // Besides closing the dialog, this ends whichever pull gesture is running, so the list's
    // spinners stop only when the presenter calls hideLoading.
    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        if (smartRefreshLayout.isRefreshing){
            smartRefreshLayout.finishRefresh()
        }
        if (smartRefreshLayout.isLoading){
            smartRefreshLayout.finishLoadmore()
        }
    }
}
