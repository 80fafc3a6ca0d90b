/*
 * Shows a list of interest offers, each with an image, a rate text, a cycle length in days and a
 * name, plus a divider line below every row but the last.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.InterestBean

class HomeInterestAdapter : BaseQuickAdapter<InterestBean, BaseViewHolder> {
    private var type: Int
    /**
     * Without a type argument the adapter stores 0 as its type.
     */
    constructor(layoutResId: Int, data: MutableList<InterestBean>) : this(layoutResId, data, 0)
    constructor(layoutResId: Int,  data: MutableList<InterestBean>, type: Int) : super(layoutResId, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: InterestBean?) {
        item?.let {
            // The divider is set both ways because rows are recycled: a holder once bound as the
            // last row must show its line again at another position; with 5 items only position 4
            // hides it.
            if (helper.adapterPosition == data.size - 1) {
                helper.itemView.findViewById<View>(R.id.line).setVisibility(View.GONE)
            } else {
                helper.itemView.findViewById<View>(R.id.line).setVisibility(View.VISIBLE)
            }
            val ivMark = helper.itemView.findViewById<ImageView>(R.id.iv_mark)
            loadPNG(ivMark, item.interestImage)
            val tvPrice = helper.itemView.findViewById<TextView>(R.id.tv_price)
            tvPrice.text = item.interestShowRate ?: ""
            val tv_day = helper.itemView.findViewById<TextView>(R.id.tv_weekDate)
            tv_day.text = "周期${item.interestCycle}天"
            val tv_interest = helper.itemView.findViewById<TextView>(R.id.tv_interestName)
            tv_interest.text = item.interestName ?: ""
        }
    }
}
