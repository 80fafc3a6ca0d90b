/*
 * Binds flash-sale goods into a row layout chosen by the caller, setting the image, the name and a
 * yuan-prefixed price.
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
 * The caller picks the row layout; convert binds the goods as GoodsAdapter does.
 */
class SeckillAdapter(layoutId: Int, data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        // Rows for a null item keep whatever they last displayed.
        item?.let {
            helper.itemView.findViewById<SquareRoundImageView>(R.id.iv_good_img).loadPNG(item.goodsImg)
            helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item.goodsName.toString()
            // The yuan sign is joined with no space, unlike the recommended-goods price text.
            helper.itemView.findViewById<TextView>(R.id.tv_good_price).text = "￥" + (item.goodsPrice.getDouble_2())
        }
    }

}
