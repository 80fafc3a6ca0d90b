/*
 * Binds rows of the item_goods_new_people layout, which shows a current price, a struck-through
 * old price, a name and a square goods image loaded through the shared ImageLoaderUtil. The same
 * values are written for every row.
 */
package com.sysarel.appui.ui.adapter

import android.graphics.Paint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.widget.square.SquareImageView

class GoodsNewPeopleAdapter(data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_goods_new_people, data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        // Rebinding a recycled row repeats the OR, which does no harm because setting a flag that
        // is already set leaves the paint unchanged.
        helper.itemView.run {
            // The strike-through flag is added to the paint's other flags, anti-aliasing among
            // them, rather than replacing them.
            findViewById<TextView>(R.id.tv_price_old).paint.flags =
                findViewById<TextView>(R.id.tv_price_old).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tv_price).text = "￥"
            findViewById<TextView>(R.id.tv_price_old).text = ""
            findViewById<TextView>(R.id.tv_name).text = "商品名字"
            ImageLoaderUtil.getInstance().loadGoodsImage(
                mContext,
                "",
                findViewById<SquareImageView>(R.id.iv_good_img)
            )
        }

    }
}
