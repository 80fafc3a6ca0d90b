/*
 * Binds each category bean to a grid cell that shows an icon and the category name.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.GoodClassifyBean

class OptimizationCategoryAdapter(
    data: MutableList<GoodClassifyBean>
) : BaseQuickAdapter<GoodClassifyBean, BaseViewHolder>(R.layout.item_optimization_category, data) {
    override fun convert(helper: BaseViewHolder, item: GoodClassifyBean?) {
        item?.apply {
            // The row at the last position gets a fixed local mipmap instead of the bean's
            // classifyImg.
            if (helper.layoutPosition == mData.size - 1) {
                helper.itemView.findViewById<ImageView>(R.id.item_icon)
                    .loadPNG(R.mipmap.ic_fjsj)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.item_icon)
                    .loadPNG(classifyImg)
            }
            // A null name is written as an empty string, so a recycled cell never keeps the
            // previous category's name.
            helper.itemView.findViewById<TextView>(R.id.item_text)
                .text = classifyName ?: ""
        }
    }
}
