/*
 * Binds recommended goods rows: the image from goodsImg, the name, and a price whose prefix
 * depends on goodsType.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.library.widget.square.SquareRoundImageView

/**
 * 推荐商品
 */
class RecommendGoodsAdapter(data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_recommend_product, data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        val position = helper.adapterPosition
        // A null item leaves every view in the row unchanged.
        item?.run {
            helper.itemView.findViewById<SquareRoundImageView>(R.id.iv_product_logo)
                .loadPNG(goodsImg)
            helper.itemView.findViewById<TextView>(R.id.tv_product_name).setText(goodsName)
            // Type 1 gets a yuan sign, 2 a tea-seed label and 3 a tea-leaf label, each placed
            // before the price formatted by getDouble_2. Any other type leaves the price view with
            // the text it already held, which for a recycled row is the previous item's.
            when (goodsType) {
                1 -> helper.itemView.findViewById<TextView>(R.id.tv_product_price)
                    .setText("￥ " + goodsPrice.getDouble_2())
                2 -> helper.itemView.findViewById<TextView>(R.id.tv_product_price)
                    .setText("茶种 " + goodsPrice.getDouble_2())
                3 -> helper.itemView.findViewById<TextView>(R.id.tv_product_price)
                    .setText("茶叶 " + goodsPrice.getDouble_2())
            }
        }
    }
}
