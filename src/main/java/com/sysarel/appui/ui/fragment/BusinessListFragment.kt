/*
 * Shows a paged list of business entries of one type, optionally filtered by province and city,
 * inside a pull-to-refresh layout. Every request goes through the view model, and the results come
 * back through the live data observed in initData. A result replaces the orders list when it is
 * page 1, or is appended to it otherwise. The same orders list backs the adapter. Refresh and
 * initLocation restart at page 1, while load-more asks for the page after the last one received.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.ui.activity.BusinessDetailActivity
import com.sysarel.appui.ui.adapter.BusinessListAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_business_list.*

class BusinessListFragment : BaseVMFragment<BusinessViewModel>(),
    OnRefreshLoadmoreListener {
    private var type = 0
    private var isParentShow = false
    private var isFirst = true

    // Next page to request: after page 1 arrives it becomes 2, so the following load-more asks for
    // page 2.
    private var pageNo = 1
    private val orders: MutableList<BusinessBean> = ArrayList()
    private val adapter: BusinessListAdapter by lazy {
        BusinessListAdapter(
            R.layout.item_business_list,
            orders
        )
    }

    private var isVisibleToUser = false
    private var province:String?=null
    private var city:String?=null



    override fun getLayoutRes(): Int = R.layout.fragment_business_list

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The cast throws if the arguments hold no Int under "type", so create the fragment
        // through newInstance.
        type=arguments?.get("type") as Int
        initRefresh()
        initRecyclerView()


    }




    override fun initData() {
        super.initData()
        viewModel.bussinessListData.observe(this, Observer {
            // Both are finished because the same observer serves refresh and load-more requests.
            smartRefreshLayout?.finishRefresh()
            smartRefreshLayout?.finishLoadmore()
            // A null result leaves the list and pageNo unchanged.
            it?.run {
                // Page 1 replaces the old entries, so a refresh or location change does not append
                // to stale data.
                if (pageNo == 1) {
                    orders.clear()
                }
                pageNo++
                orders.addAll(this)
            }

            // The empty view replaces the list whenever no entries are held.
            if (orders.size==0){
                recyclerView.visibility= View.GONE
                empty_view.visibility= View.VISIBLE
            }else{
                recyclerView.visibility= View.VISIBLE
                empty_view.visibility= View.GONE
            }
            adapter.notifyDataSetChanged()
        })
    }
    override fun onResume() {
        super.onResume()
        isParentShow=true
        isFirst=false
    }


    /**
     * Sets the region filter and reloads the list from the first page.
     */
    fun initLocation(province:String?,city:String?){
        this.province=province
        this.city=city
        pageNo = 1
        viewModel.getBusinessList(type,province,city,null, pageNo)
    }

    private fun initRefresh() {
        smartRefreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadmore(true)
            setOnRefreshLoadmoreListener(this@BusinessListFragment)
        }

    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            context?.run {
                // Indexes orders directly, since it is the list the adapter displays.
                BusinessDetailActivity.intent(this,orders[position])
            }

        }
    }


    override fun onLoadmore(refreshlayout: RefreshLayout) {
        // No reset here, because pageNo already points past the last loaded page.
        viewModel.getBusinessList(type,province,city,null, pageNo)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNo = 1
        viewModel.getBusinessList(type,province,city,null, pageNo)
    }

    companion object {
        /**
         * Puts the type into the arguments that initView reads.
         */
        fun newInstance(type: Int): BusinessListFragment {
            val args = Bundle()
            args.putInt("type",type)
            val fragment = BusinessListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
