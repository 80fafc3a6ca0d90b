/*
 * Binds each GoodBean to a product card. The card shows the product image, how many people bought
 * it, the product name and a price, and the old-price view is always struck through. The goodsType
 * value picks the label that is put in front of the price.
 */
package com.sysarel.appui.ui.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.library.widget.square.SquareRoundImageView

class OptimizationProductAdapter(layoutId: Int, data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: GoodBean?) {
        // This runs on every bind. The strike-through flag is added to the paint's other flags
        // rather than replacing them.
        holder.itemView.findViewById<TextView>(R.id.tv_product_old_price).paint.apply {
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // With a null item only the strike-through runs, and the other views keep the data of the
        // previous bind.
        item?.apply {
            holder.itemView.findViewById<SquareRoundImageView>(R.id.iv_product_logo)
                .loadPNG(goodsImg)
            // goodsSale is inserted into the text as it is, so 15 shows as "15人已经购买".
            holder.itemView.findViewById<TextView>(R.id.tv_sell_num)
                .setText("${goodsSale}人已经购买")
            holder.itemView.findViewById<TextView>(R.id.tv_product_name)
                .setText(goodsName.toString())
            // Type 1 puts "￥" before the price, type 2 puts "茶种" and type 3 puts "茶叶". Any other
            // value writes no price, so the text from the previous bind stays.
            when (goodsType) {
                1 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_price)
                        .setText("￥ ${getDouble_2(goodsPrice)}")
                }
                2 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_price)
                        .setText("茶种 ${getDouble_2(goodsPrice)}")
                }
                3 -> {
                    holder.itemView.findViewById<TextView>(R.id.tv_product_price).setText("茶叶 ${getDouble_2(goodsPrice)}")
                }
            }
        }
    }
}
