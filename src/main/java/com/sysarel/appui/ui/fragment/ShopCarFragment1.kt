/*
 * Shows a cart of ShopCarBean groups, each holding its items in cars, and lets the user either
 * send selected items to an order or delete them. Loading goes through GoodViewModel: getCarList
 * is called with pageNum on resume, pull-to-refresh and load-more. The carListData observer then
 * stops the refresh indicators, clears carList on page 1, appends the page and advances pageNum.
 * carList is the same list the adapter was built with, so edits to it appear after
 * notifyDataSetChanged. The adapter reports totals, quantity changes, commits and deletions back
 * through ModifyCountListener, and delete and quantity results reload the list from page 1.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.GoodCarBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.ui.activity.CreateOrderActivity
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import com.sysarel.yxz.ui.adapter.ShopCarAdapter2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.fragment_shop_car2.view.*

class ShopCarFragment1 : BaseVMFragment<GoodViewModel>(), OnRefreshLoadmoreListener {


    // Edit mode flag: when true the bottom button deletes the selected items, otherwise it sends
    // them to an order; the title bar right text toggles it.
    private var isEdit = false


    companion object {
        fun newFragment(): ShopCarFragment1 {
            return ShopCarFragment1()
        }
    }
    // Handed to carAdapter by reference; the observer in initData fills it page by page.
    var carList: MutableList<ShopCarBean> = mutableListOf()
    // Lazy, so the adapter is built on first use inside initView, once the fragment has a context;
    // context!! throws if it is first touched while detached.
    private val carAdapter: ShopCarAdapter2 by lazy{
        ShopCarAdapter2(context!!, carList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_shop_car2
    }
    // Next page to request, incremented once per delivered page: resume asks for page 1, its
    // result fills carList and sets pageNum to 2, so the next load-more asks for page 2.
    private var pageNum = 1

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initMyView()
    }

    override fun initData() {
        super.initData()
        viewModel.carListData.observe(
            this,
            Observer { it ->
                finishRefresh()
                // Page 1 means a fresh load, so old rows are dropped before adding; later pages
                // append.
                if (pageNum == 1) {
                    carList.clear()
                }
                // A null result adds nothing, but pageNum still advances.
                it?.let { carList.addAll(it) }
                pageNum++
                carAdapter.notifyDataSetChanged()
                carAdapter.isSelectAll()
            })
        // Both a delete and a quantity change reload from page 1, so carList is rebuilt from
        // scratch rather than patched in place.
        viewModel.deleteCarResult.observe(
            this,
            Observer {
                pageNum = 1
                viewModel?.getCarList(pageNum)
            }
        )
        viewModel.addCarResult.observe(
            this,
            Observer {
                pageNum = 1
                viewModel?.getCarList(pageNum)
            }
        )
    }

    // Reloads from page 1 every time the fragment resumes.
    override fun onResume() {
        super.onResume()
        pageNum = 1
        viewModel?.getCarList(pageNum)
    }

    override fun setListener() {

    }


    /**
     * 初始化视图
     */
    private fun initMyView() {
        // Each toggle shows or hides the totals, swaps the button label and colours, and clears
        // every selection through selectAll(false), so no selection carries over between the two
        // modes.
        requireView().titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    if (isEdit) {
                        isEdit = false
                        requireView().tv_all_money.visibility = View.VISIBLE
                        requireView().textview_all.visibility = View.VISIBLE
                        requireView().titlebar.rightTextView.text = "编辑"
                        requireView().tv_conform.text="结算"
                        requireView().tv_conform.setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_yellow))
                        requireView().tv_conform.setTextColor(ContextCompat.getColor(context!!,R.color.text_black))
                        carAdapter.selectAll(false)
                    } else {
                        isEdit = true
                        requireView().tv_all_money.visibility = View.GONE
                        requireView().textview_all.visibility = View.GONE
                        requireView().titlebar.rightTextView.text = "完成"
                        requireView().tv_conform.text="删除"
                        requireView().tv_conform.setBackgroundColor(ContextCompat.getColor(context!!,R.color.app_red))
                        requireView().tv_conform.setTextColor(ContextCompat.getColor(context!!,com.netease.nim.uikit.R.color.text_home))
                        carAdapter.selectAll(false)
                    }
                } else if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    // The left button closes the host activity.
                    activity?.finish()
                }
            }
        })
        // The header checkbox passes its new checked state to the adapter's select-all.
        requireView().checkbox.setOnClickListener {
            carAdapter.selectAll(requireView().checkbox.isChecked)
        }
        // One button with two actions chosen by isEdit; the tag strings are checked again in
        // onCommit and onDelete.
        requireView().tv_conform.click {
            if (isEdit) {
                carAdapter.delete("del")
            } else {
                carAdapter.commit("order")
            }
        }
        initRefreshLayout()

    }

    internal fun onTotalPrice(num: Int) {
        val i = if (num == 0) 1 else num
        val s = "sd" + i
    }

    /**
     * 刷新
     */
    private fun initRefreshLayout() {
        //代码中设置属性
        requireView().refreshLayout.setEnableRefresh(true)
        requireView().refreshLayout.setEnableLoadmore(true)
        requireView().refreshLayout.setOnRefreshLoadmoreListener(this)
        carAdapter.setModifyCountListener(object : ShopCarAdapter2.ModifyCountListener {
            override fun onChangeNum(position: Int, position2: Int, num: Int) {
                // Finds the item by group index position and item index position2 in carList and
                // sends its ids and quantity to addCar, with empty strings in place of null ids;
                // the addCarResult observer then reloads page 1.
                viewModel?.addCar(carList[position].cars[position2].goodsId ?: "", carList[position].cars[position2].goodsNum, carList[position].cars[position2].combinationId ?: "", carList[position].cars[position2].carId ?: "")

            }

            override fun onClickGood(bean: GoodCarBean) {

            }

            override fun onCheckBoxStatus(position: Int, status: Boolean) {

            }

            override fun onTotalPrice(price: Double, num: Int, isAllChecked: Boolean) {
                requireView().tv_checked.text = "已选商品" + num + "件"
                requireView().tv_all_money.text = "￥" + price
                requireView().tv_conform.text =  if (isEdit) "删除" else "结算"
                // Writes the header checkbox only when it differs from the adapter's all-checked
                // state.
                if (isAllChecked != requireView().checkbox.isChecked)
                    requireView().checkbox.isChecked = isAllChecked
                requireView().ll_botem.invalidate()
            }

            override fun onCommit(tag: String, ids: String, array: java.util.ArrayList<ShopCarBean>) {
                // Opens CreateOrderActivity only for the order tag and a non-empty selection.
                if (tag == "order") {
                   if (array.size > 0){
                       context?.let { CreateOrderActivity.intent(it, array) }
                   }
                }
            }

            override fun onDelete(tag: String, ids: String, array: java.util.ArrayList<GoodCarBean>) {
                // Skips the request when no ids were collected.
                if (tag == "del" && !TextUtils.isEmpty(ids)) {
                    viewModel?.deleteCar(ids)
                }
            }
        })
        requireView().selectRecyclerView.adapter = carAdapter
        carAdapter.notifyDataSetChanged()
    }



    // Sets the select flag on every group and on every item in it, then redraws; it edits carList
    // directly instead of going through the adapter's selectAll.
    fun selectAll(isCheck: Boolean) {
        for (bean in carList) {
            bean.isSelect = isCheck
            bean.cars?.let { cars ->
                for (good in cars) {
                    good.isSelect = isCheck
                    if (isCheck) {
                        good.goodsPrice
                        good.goodsNum
                        good.goodsNum
                    }
                }
            }
        }
        carAdapter.notifyDataSetChanged()
    }



    // Requests pageNum, which has already moved past the last delivered page.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        viewModel?.getCarList(pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        viewModel?.getCarList(pageNum)
    }

    // Called from the list observer, so whichever indicator began the request is stopped.
    private fun finishRefresh() {
        if (requireView().refreshLayout.isRefreshing) {
            requireView().refreshLayout.finishRefresh()
        }
        if (requireView().refreshLayout.isLoading) {
            requireView().refreshLayout.finishLoadmore()
        }
    }
}
