/*
 * Shows each HelpBean's noticeName in the tv_name label of the given layout.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.HelpBean

class HelpAdapter(layoutId: Int, data: List<HelpBean>) :
    BaseQuickAdapter<HelpBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: HelpBean?) {
        item?.run {
            // A null noticeName becomes empty text, so a recycled row does not keep an earlier
            // title.
            helper.itemView
                .findViewById<TextView>(R.id.tv_name).text = noticeName ?: ""
        }

    }
}
