/*
 * Renders goods rows from the fixed item_all_classify_child layout. Each row's image is loaded
 * through ImageLoaderUtil and its name is set in tv_good_name.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.utils.ImageLoaderUtil

class AllClassifyChildAdapter(data: List<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_all_classify_child, data) {
    /**
     * Each row shows its goods picture and name.
     */
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        // Unlike the other adapters, this one does not skip a null item; a null goodsImg and name
        // are passed straight on.
        ImageLoaderUtil.getInstance().loadGoodsImage(
            mContext,
            item?.goodsImg,
            helper.itemView.findViewById<ImageView>(R.id.iv_product_logo)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_good_name).text = item?.goodsName
    }

}
