/*
 * Shows three lists of ConnectServiceBean.DataBean entries, one per radio-group tab, with exactly
 * one list visible at a time, plus actions to dial a hotline and copy text. initView calls
 * initMyView, which runs its setup steps in a fixed order: loading dialog, title bar, listeners,
 * tabs, adapters, then list data. The adapters are built over the three list fields, and initTest
 * later fills those same lists and calls notifyDataSetChanged. The loading dialog is shared by the
 * presenter-facing showLoading, hideLoading and onErrorMsg callbacks.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.ConnectServiceBean
import com.sysarel.appui.mvpview.ConnectServiceView
import com.sysarel.appui.presenter.ConnectServicePresenter
import com.sysarel.appui.ui.adapter.ConnectServiceAdapter
import com.sysarel.appui.ui.widget.dialog.ConfirmDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.ToolUtils
import com.sysarel.mvplib.activity.MvpActivity
import kotlinx.android.synthetic.main.activity_connect_service.*

class ConnectServiceActivity : MvpActivity<ConnectServiceView, ConnectServicePresenter>(), ConnectServiceView {

    // Assigned in initMyView, so any loading callback that arrives before initView runs would
    // throw UninitializedPropertyAccessException.
    private lateinit var loadingDialog: AppCompatDialog
    lateinit var orderAdapter: ConnectServiceAdapter

    lateinit var goodAdapter: ConnectServiceAdapter
    lateinit var useAdapter: ConnectServiceAdapter


    // Each list is handed to its adapter in initRecyclerView and filled afterwards in initTest.
    val orderList: ArrayList<ConnectServiceBean.DataBean> = ArrayList()
    val goodList: ArrayList<ConnectServiceBean.DataBean> = ArrayList()
    val useList: ArrayList<ConnectServiceBean.DataBean> = ArrayList()


    override fun createPresenter(): ConnectServicePresenter {
        return ConnectServicePresenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initMyView()
    }

    private fun initMyView() {
        loadingDialog = LatteLoader.getLoading(this)
        // Only position 2 is handled, and it closes the screen; taps at any other position are
        // ignored.
        titlebar.setListener { _, position, _ ->
            when (position) {
                // left button of the title bar
                2 -> {
                    onBackPressed()
                }
            }
        }
        // initRecyclerView must run before initTest, because initTest calls notifyDataSetChanged
        // on the lateinit adapters that initRecyclerView creates.
        initListener()
        initTab()
        initRecyclerView()
        initTest()
    }

    private fun initListener() {
        // Dialing happens only when the dialog's confirm button is pressed; dismissing the dialog
        // does nothing.
        tv_call.click {
            ConfirmDialog.Builder(this)
                .setContent("134 0000 0000")
                .setContentSize(30f)
                .setConfirm("拨打热线")
                .setListener(object : ConfirmDialog.OnListener {
                    override fun onConfirm(dialog: Dialog?) {
                        ToolUtils.callPhone("13400000000")
                    }

                }).show()
        }
        tv_copy.click {
            ToolUtils.copy("公众号")
        }
    }

    private fun initTest() {
        (0 until 8).forEach {
            orderList.add(ConnectServiceBean.DataBean(it.toString(), "我是标题-订单$it", "我是内容-订单$it"))
        }
        (0 until 4).forEach {
            goodList.add(ConnectServiceBean.DataBean(it.toString(), "我是标题-购物问题$it", "我是内容-商品$it"))
        }
        (0 until 20).forEach {
            useList.add(ConnectServiceBean.DataBean(it.toString(), "我是标题-使用问题$it", "我是内容-使用问题$it"))
        }
        orderAdapter.notifyDataSetChanged()
        goodAdapter.notifyDataSetChanged()
        useAdapter.notifyDataSetChanged()
    }

    private fun initTab() {
        // Each branch shows one list and sets the other two to GONE so they take no layout space;
        // an unknown id leaves visibility unchanged.
        radiogroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_order -> {
                    orderRecyclerView.visibility = View.VISIBLE
                    goodRecyclerView.visibility = View.GONE
                    useRecyclerView.visibility = View.GONE

                }
                R.id.rb_good -> {
                    orderRecyclerView.visibility = View.GONE
                    goodRecyclerView.visibility = View.VISIBLE
                    useRecyclerView.visibility = View.GONE

                }
                R.id.rb_use -> {
                    orderRecyclerView.visibility = View.GONE
                    goodRecyclerView.visibility = View.GONE
                    useRecyclerView.visibility = View.VISIBLE
                }
            }
        }
        // Visibility is set directly here so the order tab starts visible even if checking
        // rb_order fires no change callback, as when it is already checked in the layout.
        rb_order.isChecked = true
        orderRecyclerView.visibility = View.VISIBLE
        goodRecyclerView.visibility = View.GONE
        useRecyclerView.visibility = View.GONE

    }

    private fun initRecyclerView() {
        // All three adapters share one item layout and differ only in the list they are given.
        orderAdapter = ConnectServiceAdapter(R.layout.item_connect_service, orderList)
        goodAdapter = ConnectServiceAdapter(R.layout.item_connect_service, goodList)
        useAdapter = ConnectServiceAdapter(R.layout.item_connect_service, useList)
        orderRecyclerView.layoutManager = LinearLayoutManager(this)
        goodRecyclerView.layoutManager = LinearLayoutManager(this)
        useRecyclerView.layoutManager = LinearLayoutManager(this)
        orderRecyclerView.adapter = orderAdapter
        goodRecyclerView.adapter = goodAdapter
        useRecyclerView.adapter = useAdapter


    }

    // Left empty; the lists are filled in initTest during initView instead.
    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initLayoutId(savedInstanceState: Bundle?): Int {

        return R.layout.activity_connect_service
    }

    override fun showLoading(tag: String?) {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading(tag: String?) {
        LatteLoader.dismissLoading(loadingDialog)
    }

    // Errors only hide the loading dialog; msg is not shown to the user.
    override fun onErrorMsg(tag: String?, msg: String?) {
        LatteLoader.dismissLoading(loadingDialog)
    }
}
