/*
 * Binds rows of the item_goods_tip layout. The price, count and name labels get fixed texts, and
 * the shared ImageLoaderUtil instance loads a goods image into the square image view, the same for
 * every row.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.widget.square.SquareImageView

class GoodsTipAdapter(data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_goods_tip, data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        helper.itemView.run {

            // Each bind rewrites all four views, so a recycled row keeps nothing from its earlier
            // position.
            findViewById<TextView>(R.id.tv_price).text = "￥"
            findViewById<TextView>(R.id.tv_num).text = ""
            findViewById<TextView>(R.id.tv_name).text = "商品名字"
            ImageLoaderUtil.getInstance().loadGoodsImage(
                mContext,
                "",
                findViewById<SquareImageView>(R.id.iv_good_img)
            )
        }

    }
}
