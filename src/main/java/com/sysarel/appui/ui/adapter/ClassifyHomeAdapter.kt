/*
 * Fills the fixed item_classify_home layout with one goods category per row. It loads classifyImg
 * into item_icon through ImageLoaderUtil's shared instance, using the adapter's mContext.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodClassifyBean
import com.sysarel.appui.utils.ImageLoaderUtil

/**
 * The layout is fixed here, so callers pass only the category list.
 */
class ClassifyHomeAdapter(data: MutableList<GoodClassifyBean>) :
    BaseQuickAdapter<GoodClassifyBean, BaseViewHolder>(R.layout.item_classify_home, data) {
    override fun convert(helper: BaseViewHolder, item: GoodClassifyBean?) {
         if (item!=null){
             // classifyImg is bound into item_icon, classifyName over it. A null item binds nothing.
             ImageLoaderUtil.getInstance().loadImagePayCode(
                 mContext,
                 item.classifyImg,
                 helper.itemView.findViewById<ImageView>(
                     R.id.item_icon
                 )
             )
             helper.setText(R.id.tv_name, item.classifyName)
         }
    }
}
