/*
 * Binds product rows from GoodBean, showing the image, the sales count, the name and a price
 * formatted to two decimals.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodBean
import java.text.DecimalFormat

class ShopGoodsAdapter(layoutId: Int, data: List<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId, data) {
    /**
     * The pattern #0.00 always prints two decimals and at least one integer digit, so 5 becomes
     * 5.00 and 0.5 becomes 0.50.
     */
    private val df = DecimalFormat("#0.00")
    override fun convert(holder: BaseViewHolder, item: GoodBean?) {
        val view = holder.itemView
        // A null item is skipped, so the recycled row keeps whatever it showed before.
        if (item != null) {
            val roundedImageView = view.findViewById<RoundedImageView>(R.id.iv_product_logo)
            roundedImageView.loadPNG(item.goodsImg)
            val tv_sell_num = view.findViewById<TextView>(R.id.tv_sell_num)
            tv_sell_num.text = item.goodsSale.toString() + "人已经购买"
            val tvProductName = view.findViewById<TextView>(R.id.tv_product_name)
            tvProductName.text = item.goodsName.toString()
            val tvProductPrice = view.findViewById<TextView>(R.id.tv_product_price)
            tvProductPrice.text = "￥" + df.format(item.goodsPrice)
        }
    }
}
