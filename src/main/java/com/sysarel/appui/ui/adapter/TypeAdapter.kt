/*
 * Fills a RecyclerView row from a non-null TypeBean, loading its img resource id into the icon
 * through loadPNG and its name into the label, with no empty case.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG

class TypeAdapter(layoutId: Int, data: MutableList<TypeBean>) :
    BaseQuickAdapter<TypeBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: TypeBean) {
        helper.itemView.findViewById<ImageView>(R.id.iv_type).loadPNG(item.img)
        helper.itemView.findViewById<TextView>(R.id.tv_type_name).text = item.name
    }
}
