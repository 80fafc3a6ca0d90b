/*
 * Binds rows of the item_goods_linear layout. It writes fixed texts into the price, type and name
 * labels and asks the shared ImageLoaderUtil instance to load a goods image into the square image
 * view, with the same values for every row.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.widget.square.SquareImageView
import android.widget.TextView

class GoodsLinearAdapter(data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_goods_linear, data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        helper.itemView.apply {

            findViewById<TextView>(R.id.tv_price).text = "￥"
            findViewById<TextView>(R.id.tv_type).text = ""
            findViewById<TextView>(R.id.tv_name).text = "商品名字"
            // mContext is the adapter's context, supplied by BaseQuickAdapter.
            ImageLoaderUtil.getInstance().loadGoodsImage(
                mContext,
                "",
                findViewById<SquareImageView>(R.id.iv_good_img)
            )
        }
    }
}
