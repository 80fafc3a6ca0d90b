/*
 * Fills one welfare row with the running total, the day's deducted amount and the formatted
 * creation date, each shown behind its own fixed label except the total.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.formatDateTime
import com.sysarel.appui.mvp.Welfare

class HomeGongyiAdapter(layoutId: Int, data: List<Welfare>):
    BaseQuickAdapter<Welfare, BaseViewHolder>(layoutId,data) {

    override fun convert(helper: BaseViewHolder, item: Welfare?) {
        if (item == null) {
            return
        }

        // The string template turns sumWelfare into text, whatever its type.
        helper.itemView.findViewById<TextView>(R.id.tv_gongyi_all).text = "${item.sumWelfare}"
        helper.itemView.findViewById<TextView>(R.id.tv_kouchu).text = "今日扣除：${item.welfare}"
        helper.itemView.findViewById<TextView>(R.id.tv_gongyi_time).text = "日期：${item.createDate.formatDateTime()}"

    }
}
