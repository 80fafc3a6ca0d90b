/*
 * Binds each withdrawal record to one list row, showing a fixed title and USDT unit, the record's
 * creation time and amount, and a status label whose text and colour depend on applyStatus.
 * BaseQuickAdapter calls convert once for each row it binds, and the adapter keeps no state apart
 * from the list it was given.
 */
package com.sysarel.appui.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.DealViewModel

class WithdrawRecordsAdapter(layoutId: Int, data: MutableList<DealViewModel.WithdrawBean>) :
        BaseQuickAdapter<DealViewModel.WithdrawBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: DealViewModel.WithdrawBean?) {
        item?.apply {
            helper.itemView.findViewById<TextView>(R.id.title).text = "提币"
            helper.itemView.findViewById<TextView>(R.id.time).text = createTime
            helper.itemView.findViewById<TextView>(R.id.unit).text = "USDT"
            // cashNum is shown through toString, so the number format is whatever its type
            // produces.
            helper.itemView.findViewById<TextView>(R.id.money).text = cashNum.toString()
            helper.itemView.findViewById<TextView>(R.id.status).run {
                // A null or non-positive applyStatus hides the status view, and any positive value
                // shows it. For example, 0 gives GONE and 2 gives VISIBLE. The when below still
                // sets text and colour while the view is hidden.
                if ((applyStatus ?: 0) <= 0) {
                    visibility = View.GONE
                }else{
                    visibility = View.VISIBLE
                }
                // Status 1, any unlisted value and null all show the same yellow pending label.
                // Status 2 is green and 3 is red. Each branch sets the colour and then returns the
                // text that is assigned to this view.
                text = when (applyStatus) {
                    1 -> {
                        helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.YELLOW)
                        "待处理"
                    }
                    2 -> {
                        helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.GREEN)
                        "通过"
                    }
                    3 -> {
                        helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.RED)
                        "拒绝"
                    }
                    else -> {
                        helper.itemView.findViewById<TextView>(R.id.status).setTextColor(Color.YELLOW)
                        "待处理"
                    }
                }
            }
        }
    }
}
