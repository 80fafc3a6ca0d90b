/*
 * Binds a GoodBean into a product row: image, name and cash price first, then a second price line
 * chosen by partitionId, and a release-status action label. It also registers the push_on_off and
 * push_del views as child click targets, so their clicks reach the adapter's item-child click
 * listener.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean

class MyGoodsAdapter (ids: Int, data: List<GoodBean>) : BaseQuickAdapter<GoodBean, BaseViewHolder>(ids,data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        // A null item skips all binding for this row.
        if(item != null){
            helper.itemView.findViewById<ImageView>(R.id.iv_good_img).loadPNG(item.goodsImg)
            helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = "${item.goodsName}"
            helper.itemView.findViewById<TextView>(R.id.tv_good_price).text = "￥" + (item.goodsPrice).getDouble_2()
            // Partition 1 shows both price lines. Every other partition hides tv_good_price1 and
            // puts its whole pricing text into tv_good_price2.
            when (item.partitionId) {
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price1).text = "￥消费金${(item.insurancePrice).getDouble_2()}"
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "权证${item.warrantCoin.getDouble_2()}个"
                }
                5 -> { // 锁定权证
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.GONE
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "锁定权证${ (item.warrantCoin ?: "0").getDouble_2() }个"
                }
                else -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price1).visibility = View.GONE
                    // Splits the price into a 消费金 part and a cash remainder. For example,
                    // goodsPrice 100 with insurancePrice 30 gives 消费金 plus the formatted 30, then
                    // " + ￥" plus the formatted 70.
                    helper.itemView.findViewById<TextView>(R.id.tv_good_price2).text = "消费金" + (item.insurancePrice).getDouble_2() + " + " + "￥" + (item.goodsPrice - item.insurancePrice).getDouble_2()
                }
            }
            // releaseStatus 0 gives the label 上架 and 1 gives 下架; any other value leaves the button
            // text unchanged.
            when (item.releaseStatus) {
                0 -> helper.itemView.findViewById<TextView>(R.id.tv_order_pay).text = "上架"
                1 -> helper.itemView.findViewById<TextView>(R.id.tv_order_pay).text = "下架"
            }

            helper.addOnClickListener(R.id.push_on_off)
            helper.addOnClickListener(R.id.push_del)
        }
    }

}
