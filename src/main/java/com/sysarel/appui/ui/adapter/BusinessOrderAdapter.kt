/*
 * Labels each order row from its orderStatus: 2 means awaiting shipment, 3 shipped and 4
 * completed. Only a status-2 row registers tv_send_order with the adapter's child-click listener,
 * so the send-order action is offered only for unshipped orders.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.OrderBean

class BusinessOrderAdapter(layoutId: Int, data: MutableList<OrderBean>) :
    BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: OrderBean) {
        // A status other than 2, 3 or 4 sets no label and registers no click.
        when (item.orderStatus) {
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_order_type).text = "待发货"
                helper.addOnClickListener(R.id.tv_send_order)
            }
            3 -> helper.itemView.findViewById<TextView>(R.id.tv_order_type).text = "已发货"
            4 -> helper.itemView.findViewById<TextView>(R.id.tv_order_type).text = "已完成"
        }
    }
}
