/*
 * Shows the courier tracking of one order, taking either a shop order or an auction order through
 * an intent extra. initData reads whichever extra is present, sets up the list and asks the
 * presenter for that order's traces. The presenter answers through onLogiticsSuccess, which fills
 * the header text and rebuilds the trace list. The presenter also drives the loading dialog
 * through showLoading and hideLoading.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.mvp.LogiticsBean
import com.sysarel.appui.mvp.LogiticsBeanData
import com.sysarel.appui.mvp.LogiticsContract
import com.sysarel.appui.mvp.LogiticsPresenter
import com.sysarel.appui.mvp.auction.AuctionOrderBean
import com.sysarel.appui.ui.adapter.LogiticsAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.json.JSONArray

/**
 * 物流信息
 */
class LogiticsActivity : BaseActivity(), LogiticsContract.IView {

    companion object {
        /**
         * Each overload stores its bean under its own key, and initData looks for that key to
         * decide which lookup to run.
         */
        fun startIntent(context: Context, orderBean: OrderBean) {
            val intent = Intent(context, LogiticsActivity::class.java)
            intent.putExtra("orderBean", orderBean)
            IntentUtils.startActivity(intent)
        }

        fun startIntent(context: Context, orderBean: AuctionOrderBean) {
            val intent = Intent(context, LogiticsActivity::class.java)
            intent.putExtra("auctionOrderBean", orderBean)
            IntentUtils.startActivity(intent)
        }
    }

    private var orderBean: OrderBean? = null
    private var auctionOrderBean: AuctionOrderBean? = null
    private var type = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_logitics
    }


    /**
     * The adapter is built from this same list object, so later updates change it in place and
     * then notify the adapter.
     */
    private val datas = mutableListOf<LogiticsBean>()
    private val adapter by lazy { LogiticsAdapter(R.layout.item_logitics, datas) }

    private val presenter by lazy { LogiticsPresenter(this) }

    private val loadingdialog by lazy { LatteLoader.getLoading(this) }

    override fun initData() {

        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> onBackPressed()
            }
        }

        // The else-if means that if both keys were present, only the shop order would be read and
        // the auction bean would stay null.
        if (intent.hasExtra("orderBean")) {
            orderBean = intent.getSerializableExtra("orderBean") as OrderBean?
        } else if (intent.hasExtra("auctionOrderBean")) {
            auctionOrderBean = intent.getSerializableExtra("auctionOrderBean") as AuctionOrderBean?
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.notifyDataSetChanged()
        // Only the bean that was read triggers a request. A null orderId or id sends nothing, and
        // the list stays empty.
        orderBean?.let {
            it.orderId?.let { orderId -> presenter.getLogiticsList(orderId) }
        }
        auctionOrderBean?.let {
            it.id?.let { id -> presenter.getAuctionLogiticsList(id) }
        }
    }

    override fun onLogiticsSuccess(data: LogiticsBeanData?) {
        data?.let {
            findViewById<TextView>(R.id.tv_order).text = "订单号：" + it.expressNumber
            findViewById<TextView>(R.id.tv_name).text = it.orderReceiver + "  " + it.receiverPhone
            findViewById<TextView>(R.id.tv_address).text = it.addressDetail
            // A null trace string leaves the current rows untouched. The string is parsed as a
            // JSON array, and a malformed one makes the JSONArray constructor throw.
            if (it.expressTraces != null) {
                var jsonArray = JSONArray(it.expressTraces!!)
                var list = mutableListOf<LogiticsBean>()
                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        // Each element must be a JSON object, or getJSONObject throws. optString
                        // gives "" for a missing key, so [{"AcceptStation":"A","AcceptTime":"T"}]
                        // yields one row ("A","T").
                        val jsonObject = jsonArray.getJSONObject(i)
                        list.add(
                            LogiticsBean(
                                jsonObject.optString("AcceptStation"),
                                jsonObject.optString("AcceptTime")
                            )
                        )
                    }
                }
                // Clearing before adding replaces the rows rather than appending them, so an empty
                // array "[]" empties the list.
                datas.clear()
                datas.addAll(list)
                adapter.notifyDataSetChanged()
            }

        }
    }


    override fun onFailure() {

    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }


}
