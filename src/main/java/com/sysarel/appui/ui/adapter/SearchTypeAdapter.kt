/*
 * Fills each search-type row's tv_name with its string, showing empty text when the entry is null.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R

class SearchTypeAdapter(layoutId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = if(item == null)"" else item
    }
}
