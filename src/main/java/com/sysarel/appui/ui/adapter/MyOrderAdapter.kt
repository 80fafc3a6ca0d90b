/*
 * Renders one order card per OrderBean: the shop name, a total whose prefix follows payType, a
 * nested list of the order's goods, and a status label with the buttons that status allows. Each
 * bind first hides buttons 1 to 3 and the tracking number, then the orderStatus branch re-shows
 * only what it needs, so a recycled row does not carry over another order's buttons. Clicks on the
 * buttons, the user card and the store name go to the adapter's item-child click listener.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.noober.background.view.BLTextView
import com.sysarel.appui.model.bean.OrderBean
import java.text.DecimalFormat

/**
 * 我的订单
 */
class MyOrderAdapter(layoutId: Int, data: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId,data) {
    /**
     * Formats totals with at least one integer digit and exactly two decimals; for example, 12.5
     * becomes 12.50 and 0.5 becomes 0.50.
     */
    val df = DecimalFormat("#0.00")
    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.tv_shop_name).text = item.shopName
       // payType 1 prefixes the total with ￥, 2 with 茶种 and 3 with 茶叶, and all three use the same
       // number format.
       when(item.payType){
           1 -> {
               itemView.findViewById<TextView>(R.id.tv_order_amount).text = "￥" + df.format(item.totalPrice)
           }
           2 -> {
               itemView.findViewById<TextView>(R.id.tv_order_amount).text = "茶种 " + df.format(item.totalPrice)
           }
           3 -> {
               itemView.findViewById<TextView>(R.id.tv_order_amount).text = "茶叶 " + df.format(item.totalPrice)
           }
       }
        itemView.findViewById<BLTextView>(R.id.tv_order_btn1).visibility = View.GONE
        itemView.findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.GONE
        itemView.findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.trackingNo).visibility = View.GONE
        helper.addOnClickListener(R.id.tv_order_btn1)
            .addOnClickListener(R.id.tv_order_btn2)
            .addOnClickListener(R.id.tv_order_btn3)
            .addOnClickListener(R.id.llUserCard)
            .addOnClickListener(R.id.tv_my_order_store_name)
        // The child adapter is created on the first bind of this row view and again when the pay
        // type changes; other binds reuse it and just swap in the new detailsList.
        if(itemView.findViewById<RecyclerView>(R.id.shopGoods)!!.adapter == null || itemView.findViewById<RecyclerView>(R.id.shopGoods)!!.tag != item.payType){
            // The tag records the pay type that the current child adapter was built with, because
            // MyOrderChildAdapter takes payType as a fixed constructor value and cannot switch it
            // in place.
            itemView.findViewById<RecyclerView>(R.id.shopGoods)!!.tag = item.payType
            itemView.findViewById<RecyclerView>(R.id.shopGoods)!!.layoutManager = LinearLayoutManager(itemView.context)
            // bindToRecyclerView attaches the new child adapter to the nested list, which is what
            // makes the adapter-not-null check true on later binds.
            MyOrderChildAdapter(item.detailsList,item.payType).bindToRecyclerView(itemView.findViewById<RecyclerView>(R.id.shopGoods))
        }else{
            (itemView.findViewById<RecyclerView>(R.id.shopGoods)!!.adapter as MyOrderChildAdapter).setNewData(item.detailsList)
        }
        // The when sets up the buttons as side effects and also yields the status label. For
        // example, orderStatus 3 sets tv_order_btn3 to 确认收货, shows the logistics number and labels
        // the card 待收货, while any status outside 1 to 4 reads 已取消.
        itemView.findViewById<TextView>(R.id.tv_order_type).text =
        when(item.orderStatus){
            1 -> {
                itemView.findViewById<BLTextView>(R.id.tv_order_btn2).text = "取消订单"
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).text = "立即支付"
                itemView.findViewById<BLTextView>(R.id.tv_order_btn2).visibility = View.VISIBLE
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                "待付款"
            }
            2 -> {
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).text = "催单"
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                "待发货"
            }
            3 -> {
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).text = "确认收货"
                itemView.findViewById<TextView>(R.id.trackingNo).text = "物流单号：${item.logisticsNum}"
                itemView.findViewById<TextView>(R.id.trackingNo).visibility = View.VISIBLE
                itemView.findViewById<BLTextView>(R.id.tv_order_btn3).visibility = View.VISIBLE
                "待收货"
            }
            4 -> {
                "已完成"
            }
            else -> {
                "已取消"
            }
        }
    }
}
