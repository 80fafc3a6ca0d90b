/*
 * Shows a two-tab pager of incoming and outgoing fragments above a list of rate records fetched
 * through CommentViewModel. initView builds the tabs, and initData fires the user-info and
 * rate-list requests and observes the list. Each list emission replaces the RecyclerView adapter.
 * changeData repeats both requests, and the observers from initData show the new results.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.adapter.RateAdapter
import com.sysarel.appui.ui.fragment.RateInFragment
import com.sysarel.appui.ui.fragment.RateOutFragment
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import kotlinx.android.synthetic.main.activity_rate.*

class RateActivity : BaseVMActivity<CommentViewModel>() {
    private var adapter: RateAdapter? = null

    // Tab titles, kept index-aligned with fragmentList: title i labels fragment i, so both lists
    // must be added to in the same order.
    private val fragmentName: MutableList<String> = mutableListOf()
    private val fragmentList: MutableList<Fragment> = mutableListOf()
    private var list: MutableList<RateListBean.Record> = mutableListOf()

    override fun getLayoutResId(): Int = R.layout.activity_rate

    override fun initView(savedInstanceState: Bundle?) {
        fragmentName.add("转入")
        fragmentName.add("转出")

        fragmentList.add(RateInFragment.newInstance())
        fragmentList.add(RateOutFragment.newInstance())
        // Both lists are handed over only after being filled, so the pager starts with two pages.
        val mAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, fragmentName)
        viewpager.adapter = mAdapter
        // Runs after the pager adapter is set, so the tabs are built from that adapter's pages and
        // titles.
        tabs.setupWithViewPager(viewpager)


    }

    override fun initData() {
        viewModel.getUserInfo()
        viewModel.getRateList()

        viewModel.userInfoData.observe(this, Observer {

        })

        // Registered after the requests are sent. LiveData still delivers a value that arrives
        // earlier, once this activity is active.
        viewModel.rateList.observe(this, Observer {
            // records!! throws if the response has no list. An empty list removes the adapter, so
            // rows from an earlier load are cleared.
            if (it.records!!.size > 0) {
                // These views are made visible only here. The empty branch leaves them as they
                // are, so they stay shown after any non-empty load.
                tv_size.visibility = View.VISIBLE
                v_size.visibility = View.VISIBLE
                // Builds a new adapter on every emission from a copy of the records, instead of
                // updating the old one.
                adapter = RateAdapter(R.layout.item_rate, it!!.records.toMutableList())
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView.setAdapter(adapter)
            } else {
                adapter = null
                recyclerView.setAdapter(null)
            }
        })
    }


    override fun setListener() {
        titlebar.setListener { titleBar, action, extra ->
            // 3: right text, 2: left button
            if (action == 3) {
                TextWebActivity.intent(this, "1")
            }
            if (action == 2) {
                onBackPressed()
            }
        }
    }


    // Needs the observers that initData registered, so the refreshed data only reaches the screen
    // after initData has run.
    fun changeData(){
        viewModel.getUserInfo()
        viewModel.getRateList()
    }

}
