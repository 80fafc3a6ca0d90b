/*
 * Fills each auction order row from an AuctionOrderBean: product image, creation time, name,
 * quantity, subtotal and order price. Each bind first resets the shared views to a default state.
 * A switch on orderStatus then sets the status label and decides which action buttons show. The
 * minus and plus buttons change productNum on the bean at the holder's position and redraw the
 * quantity and subtotal in place. Action buttons are registered with addOnClickListener, so their
 * taps reach the item-child click listener that the caller sets on the adapter.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.auction.AuctionOrderBean

class AuctionOrderAdapter(layoutId: Int, data: MutableList<AuctionOrderBean>) :
    BaseQuickAdapter<AuctionOrderBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: AuctionOrderBean) {
        val ivLogo = helper.itemView.findViewById<ImageView>(R.id.iv_logo)
        ivLogo.loadPNG(item.productImg)
        val orderTime = helper.itemView.findViewById<TextView>(R.id.tv_order_time)
        orderTime.text = item.createTime
        val orderName = helper.itemView.findViewById<TextView>(R.id.tv_order_name)
        orderName.text = item.productName

        val tvNum = helper.itemView.findViewById<TextView>(R.id.tv_num)
        tvNum.text = item.productNum.toString()
        tvNum.text = item.productNum.toString()

        val tvOrderPrice1 = helper.itemView.findViewById<TextView>(R.id.tv_order_price1)
        // The subtotal is quantity times unit price; for example, a quantity of 3 at a price of 20
        // shows 60 after the ￥ sign.
        tvOrderPrice1.text = "￥ " + item.productNum * item.productPrice

        val tvOrderPrice = helper.itemView.findViewById<TextView>(R.id.tv_order_price)
        tvOrderPrice.text = "￥ " + item.orderPrice

        // Rows are recycled, so these views go back to the default state on every bind. The status
        // branches below only switch on what their status needs, and a status outside 1 to 4 keeps
        // this default.
        val rl_after = helper.itemView.findViewById<RelativeLayout>(R.id.rl_after)
        rl_after.visibility = View.VISIBLE
        val ll_add = helper.itemView.findViewById<LinearLayout>(R.id.ll_add)
        ll_add.visibility = View.GONE
        //原价
        tvOrderPrice1.visibility = View.GONE
        //取消订单
        val tvOrderCancel = helper.itemView.findViewById<TextView>(R.id.tv_order_cancel)
        tvOrderCancel.visibility = View.GONE

        tvOrderCancel.visibility = View.GONE

        val ivGoodsJIan = helper.itemView.findViewById<ImageView>(R.id.iv_goods_jian)
        // The decrement stops at 1. The new count is written to the bean at adapterPosition and
        // pushed straight into this row's views, with no notify call.
        ivGoodsJIan.click {
            val productNum = item.productNum
            if (productNum > 1) {
                val newNum = productNum - 1
                data[helper.adapterPosition].productNum = newNum
                tvOrderPrice1.text = "￥ ${newNum * item.productPrice}"
                tvNum.text = newNum.toString()
            }

        }

        val ivGoodsAdd = helper.itemView.findViewById<ImageView>(R.id.iv_goods_add)
        ivGoodsAdd.click {
            // The increment has no upper bound; like the minus button, it updates the bean and
            // this row's views in place.
            val newNum = item.productNum + 1
            data[helper.adapterPosition].productNum = newNum
            tvOrderPrice1.text = "￥ ${newNum * item.productPrice}"
            tvNum.text = newNum.toString()
        }
        // Status 1 awaits payment and shows the quantity editor, subtotal and pay button. Status 2
        // awaits shipment and shows a remind button. Status 3 awaits receipt and shows logistics
        // and confirm buttons. Status 4 is complete and leaves both buttons hidden.
        when (item.orderStatus) {
            1 -> {
                val rl_after = helper.itemView.findViewById<RelativeLayout>(R.id.rl_after)
                rl_after.visibility = View.GONE
                val ll_add = helper.itemView.findViewById<LinearLayout>(R.id.ll_add)
                ll_add.visibility = View.VISIBLE
                //原价
                tvOrderPrice1.visibility = View.VISIBLE
                val tvOrderType = helper.itemView.findViewById<TextView>(R.id.tv_order_type)
                tvOrderType.text = "待支付"
                val tvOrderPay = helper.itemView.findViewById<TextView>(R.id.tv_order_pay)
                tvOrderPay.text = "支付"
                tvOrderPay.visibility = View.VISIBLE
                // tv_order_pay carries pay, remind or confirm depending on status, so the
                // child-click handler has to read orderStatus to tell them apart.
                helper.addOnClickListener(R.id.tv_order_pay)
            }
            2 -> {
                val tvOrderType = helper.itemView.findViewById<TextView>(R.id.tv_order_type)
                tvOrderType.text = "待发货"

                val tvOrderPay = helper.itemView.findViewById<TextView>(R.id.tv_order_pay)
                tvOrderPay.text = "提醒发货"
                tvOrderPay.visibility = View.VISIBLE

                helper.addOnClickListener(R.id.tv_order_pay)
            }
            3 -> {
                val tvOrderType = helper.itemView.findViewById<TextView>(R.id.tv_order_type)
                tvOrderType.text = "待签收"

                val tvOrderCancel = helper.itemView.findViewById<TextView>(R.id.tv_order_cancel)
                tvOrderCancel.text = "查看物流"
                val tvOrderPay = helper.itemView.findViewById<TextView>(R.id.tv_order_pay)
                tvOrderPay.text = "确认收货"

                tvOrderCancel.visibility = View.VISIBLE
                tvOrderPay.visibility = View.VISIBLE

                helper.addOnClickListener(R.id.tv_order_cancel)
                helper.addOnClickListener(R.id.tv_order_pay)
            }
            4 -> {
                val tvOrderType = helper.itemView.findViewById<TextView>(R.id.tv_order_type)
                tvOrderType.text = "订单完成"

                val tvOrderPay = helper.itemView.findViewById<TextView>(R.id.tv_order_pay)
                tvOrderPay.visibility = View.GONE

                val tvOrderCancel = helper.itemView.findViewById<TextView>(R.id.tv_order_cancel)
                tvOrderCancel.text = "评价订单"
                tvOrderCancel.visibility = View.GONE
                helper.addOnClickListener(R.id.tv_order_cancel)
            }
        }
    }
}
