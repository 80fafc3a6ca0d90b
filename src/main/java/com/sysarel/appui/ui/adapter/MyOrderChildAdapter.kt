/*
 * Binds one purchased item inside an order card: image, name, spec, quantity and unit price, with
 * the price prefix set by the payType fixed at construction. MyOrderAdapter creates one per order
 * row and replaces it when the order's pay type differs from the tag on the nested list.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.Details

/**
 * 我的订单商品
 */
class MyOrderChildAdapter(data: List<Details>?,val payType: Int) : BaseQuickAdapter<Details, BaseViewHolder>(R.layout.item_my_order_child, data) {
    override fun convert(helper: BaseViewHolder, item: Details) {
        val itemView = helper.itemView
        itemView.findViewById<ImageView>(R.id.iv_logo).loadPNG(item.goodsImg)
        itemView.findViewById<TextView>(R.id.tv_order_name).text = item.goodsName
        itemView.findViewById<TextView>(R.id.tv_order_feature).text = "规格：${item.kinds}"
        itemView.findViewById<TextView>(R.id.tv_order_num).text = "数量：${item.goodsNum}"
        // This sets the default ￥ text, which stays for any payType other than 1, 2 or 3; the when
        // below overwrites it for those three.
        itemView.findViewById<TextView>(R.id.tv_order_price).text = "单价：￥" + item.goodsPrice.getDouble_2()
        when(payType){
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_order_price).text = "单价：￥" + item.goodsPrice.getDouble_2()
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_order_price).text = "单价：茶种 " + item.goodsPrice.getDouble_2()
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_order_price).text = "单价：茶叶 " + item.goodsPrice.getDouble_2()
            }
        }
    }
}
