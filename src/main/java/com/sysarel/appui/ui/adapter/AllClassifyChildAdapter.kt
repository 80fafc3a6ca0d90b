package com.sysarel.appui.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.utils.ImageLoaderUtil

class AllClassifyChildAdapter(data: List<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(R.layout.item_all_classify_child, data) {
    /**
     * The item is never read; every row makes the same loadGoodsImage call whatever its data.
     */
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
        ImageLoaderUtil.getInstance().loadGoodsImage(
            mContext,
            "",
            helper.itemView.findViewById<ImageView>(R.id.iv_product_logo)
        )
    }

}
