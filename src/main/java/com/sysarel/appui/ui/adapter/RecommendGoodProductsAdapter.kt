/*
 * Sets each recommended-product row's image to a random height based on its width; no item fields
 * are written to the row.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean

import java.util.Random

/**
 * 推荐商品
 */
class RecommendGoodProductsAdapter(data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_recommend_good_product, data) {

    var random: Random = Random()

    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        val ivLogo = helper.itemView.findViewById<RoundedImageView>(R.id.iv_product_logo)
        var param = ivLogo.layoutParams
        // The first draw picks the branch and a second draw sets the factor. With width 200 and a
        // second draw of 0.3, the height becomes 260 here or 140 below. Heights therefore fall
        // between 0 and just under twice the width, and change on every rebind.
        if (random.nextFloat() > 0.5) {
            param.height = ((param.width) * (1 + random.nextFloat())).toInt()
        } else {
            param.height = ((param.width) * (1 - random.nextFloat())).toInt()
        }
        ivLogo.layoutParams = param
    }
}
