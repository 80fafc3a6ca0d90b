/*
 * Binds each TradeRecordBean into a RecyclerView row through BaseQuickAdapter's convert callback.
 * The row's type label comes from comparing the cached customer id with the record's mallId and
 * buyId. The status text and action button come from tradeStatus, and amount, price and total are
 * passed through doubleToStr(2). Tap targets are registered per row so the adapter's child-click
 * listener can react.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.library.utils.PreferenceCache

class TradeRecordAdapter(layoutId: Int, data: MutableList<TradeRecordBean>) :
    BaseQuickAdapter<TradeRecordBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: TradeRecordBean?) {
        // A null item binds nothing at all.
        item?.let {
            val tView = helper.itemView.findViewById<TextView>(R.id.tv_type)
            val customerId = PreferenceCache.getCustomerId()
            when (customerId) {
                // Branches are tested in order, so a customer id equal to both mallId and buyId
                // takes the mallId branch; matching neither sets no label or color.
                it.mallId -> {
                    tView.text = "赠送"
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_green
                        )
                    )
                }
                it.buyId -> {
                    tView.text = "求赠"
                    helper.itemView.findViewById<TextView>(R.id.tv_type).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.text_red
                        )
                    )
                }
            }
            // Reset to visible on every bind because rows are recycled and statuses 4 to 6 hide
            // this view; without the reset a reused row would keep the button hidden.
            helper.itemView.findViewById<TextView>(R.id.tv_look).visibility = View.VISIBLE

            // Statuses 1 to 3 keep the button and give it a label, while 4 to 6 hide it.
            when (it.tradeStatus) {
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "待匹配"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).text = "撤销"
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "待付款"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).text = "查看"
                    // Only statuses 2 and 3 make the whole row a click target for the child-click
                    // listener.
                    helper.addOnClickListener(R.id.ll_item_root)
                }
                3 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "待确认"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).text = "查看"
                    helper.addOnClickListener(R.id.ll_item_root)
                }
                4 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已完成"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).visibility = View.GONE
                }
                5 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "已取消"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).visibility = View.GONE
                }
                6 -> {
                    helper.itemView.findViewById<TextView>(R.id.tv_status).text = "申诉中"
                    helper.itemView.findViewById<TextView>(R.id.tv_look).visibility = View.GONE
                }
            }

            helper.itemView.findViewById<TextView>(R.id.tv_num).text =
                it.moneyNum.doubleToStr(2).toString()
            helper.itemView.findViewById<TextView>(R.id.tv_price).text =
                it.tradePrice.doubleToStr(2).toString()
            helper.itemView.findViewById<TextView>(R.id.tv_price_all).text =
                (it.moneyNum * it.tradePrice).doubleToStr(2).toString()
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = it.createTime.toString()
            // tv_look is registered for every status, but while it is GONE in statuses 4 to 6 it
            // cannot be tapped.
            helper.addOnClickListener(R.id.tv_look)
        }
    }
}
