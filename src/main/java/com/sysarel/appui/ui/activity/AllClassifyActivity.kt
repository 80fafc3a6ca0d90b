/*
 * Shows product categories as a vertical list beside a ViewPager that holds one
 * AllClassifyChildFragment per category. The presenter's getGoodsType result arrives in bindData,
 * which refills the category list and rebuilds the pages. Tapping a row moves the pager, and
 * swiping the pager moves the row highlight. currentItem remembers the selected index across
 * reloads. The lists and adapters created in initView must exist before bindData runs.
 */
package com.sysarel.appui.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.ClassifyListBean
import com.sysarel.appui.mvpview.GoodTypeView
import com.sysarel.appui.presenter.GoodTypePresenter
import com.sysarel.appui.ui.adapter.GoodTypeAdapter
import com.sysarel.appui.ui.adapter.ShopClassifyAdapter
import com.sysarel.appui.ui.fragment.AllClassifyChildFragment
import com.sysarel.mvplib.activity.MvpLceActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_all_classify.*

class AllClassifyActivity : MvpLceActivity<ClassifyListBean, GoodTypeView, GoodTypePresenter>()
    , GoodTypeView {

    private var adapter: GoodTypeAdapter? = null
    private var dataBeanList: MutableList<ClassifyListBean.DataBean>? = null
    private var shopAdapter: ShopClassifyAdapter? = null
    // This is the same list object handed to shopAdapter. initPager clears and refills it in place
    // instead of creating a new adapter.
    private var fragments: MutableList<Fragment>? = null

    // Index of the selected category, shared by the row highlight and the pager. It is reapplied
    // to the pager after every rebuild, so a reload keeps the current category instead of jumping
    // back to the first.
    private var currentItem = 0


    @SuppressLint("CheckResult")
    override fun createPresenter(): GoodTypePresenter {
        return GoodTypePresenter()
    }

    override fun onClassifyBeanData(result: ClassifyListBean) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData(false)
    }

    override fun loadData(isPullToRefresh: Boolean) {
        super.loadData(isPullToRefresh)
        presenter.getGoodsType()
    }

    override fun initLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_all_classify
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initMyView must run first, because showToolsView hands dataBeanList to the list adapter
        // and that list is only created there.
        initMyView()
        showToolsView()
    }

    private fun initMyView() {

        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
            }
        })


        dataBeanList = mutableListOf()
        fragments = mutableListOf()
        shopAdapter = ShopClassifyAdapter(supportFragmentManager, fragments)

    }

    private fun showToolsView() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = GoodTypeAdapter(R.layout.item_good_type, dataBeanList)
        recyclerview.adapter = adapter
        // Tapping row 2 pages to the third fragment and highlights row 2. The onPageSelected call
        // that follows then records 2 in currentItem.
        adapter?.setOnItemClickListener { _, _, position ->
            goods_pager.setCurrentItem(position)
            adapter?.setSeclection(position)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initPager(data: List<ClassifyListBean.DataBean>) {
        shopAdapter?.setDataList(data)
        fragments?.clear()
        for (i in data.indices) {
            val element = data[i]
            fragments?.add(AllClassifyChildFragment.newFragment(element.classifyId))
        }

        goods_pager.setAdapter(shopAdapter)
        goods_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (goods_pager.getCurrentItem() != position) {
                    goods_pager.setCurrentItem(position)
                }
                // Redraws the list only when the page differs from the last recorded one. For
                // example, a swipe from page 0 to page 1 sets the highlight to row 1 and then
                // stores 1.
                if (currentItem != position) {
                    adapter?.setSeclection(position)
                    adapter?.notifyDataSetChanged()
                }
                currentItem = position
            }
        })
        goods_pager.setCurrentItem(currentItem)
        shopAdapter?.notifyDataSetChanged()
    }

    override fun bindData(result: ClassifyListBean?, isPullToRefresh: Boolean) {
        super.bindData(result, isPullToRefresh)
        // A null result or null data leaves the list empty, so the pager is rebuilt with no pages.
        dataBeanList?.clear()
        result?.data?.let { dataBeanList?.addAll(it) }
        adapter?.notifyDataSetChanged()
        initPager(dataBeanList!!)
    }


}
