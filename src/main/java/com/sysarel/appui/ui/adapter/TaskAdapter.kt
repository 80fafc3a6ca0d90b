/*
 * Binds task or exchange-offer rows from TaskViewModel.TaskBean, showing an icon, name, price,
 * total and daily yield and cycle length. The first row gets a styled maximum-quantity line in
 * place of the plain count. The exchange button is hidden unless the price is positive, and its
 * taps go to the base adapter's child click listener. A private helper turns a viewing time in
 * seconds into a daily viewing description.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import java.text.DecimalFormat

class TaskAdapter(layoutId: Int, data: List<TaskViewModel.TaskBean>) :
        BaseQuickAdapter<TaskViewModel.TaskBean, BaseViewHolder>(layoutId, data) {

    /**
     * Formats every amount with two decimals, such as 3 as 3.00.
     */
    private val df = DecimalFormat("#0.00")

    override fun convert(helper: BaseViewHolder?, item: TaskViewModel.TaskBean?) {

        if (helper == null || item == null) {
            return
        }

        // The icon is loaded only when a logo is present; otherwise the recycled view keeps its
        // previous image.
        if (!TextUtils.isEmpty(item.scrollLogo)) {
            val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
            if (ivIcon != null) {
                Glide.with(ivIcon).load(item.scrollLogo).into(ivIcon)
            }
        }

        helper.setText(butterknife.R.id.title, item.scrollName)
        helper.setText(R.id.exchange, df.format(item.moneyPrice))
        helper.setText(R.id.totalPower, df.format(item.scrollProfit) + " 茶叶")
        helper.setText(R.id.totalCycle, item.scrollCycle.toString() + "天")
        // The daily yield is the total profit divided by the cycle length, so a profit of 30 over
        // 10 days shows 3.00.
        helper.setText(
                R.id.dailyPower,
                df.format(item.scrollProfit / item.scrollCycle) + " 茶叶"
        )
        helper.setText(R.id.orderNum, item.haveNum.toString())
        // Only position 0 fills can_exchange_max_num: buyNum in the sub-content color, six spaces,
        // then a red suffix at 12dp. Every other row writes buyNum into canExchangeNum.
        if (helper.layoutPosition == 0) {
            /** 可兑换的最大权益数  */
            var txt =
               SpanUtils() .append("${item.buyNum.toString() }  ")
                       .setForegroundColor(getResColor(helper!!,R.color.text_content_sub))
                        .appendSpace(6).append("赠送 1000万")
                        .setForegroundColor(getResColor(helper,R.color.text_red))
                        .setFontSize(12,true)
                        .create()
            helper.itemView.findViewById<TextView>(R.id.can_exchange_max_num).setText(txt)
        } else {
            helper.setText(R.id.canExchangeNum, item.buyNum.toString())
        }
        // In this library setGone shows the view when the flag is true, so a price of 0 or less
        // hides the exchange button.
        helper.setGone(R.id.exchange, item.moneyPrice > 0)

        // 兑换按钮的点击事件
        helper.addOnClickListener(R.id.exchange)
    }

    /**
     * Uses only the largest whole unit: 7200 gives 2 hours, 150 gives 2 minutes and 45 gives 45
     * seconds. Zero or a negative value keeps the default once-a-day text.
     */
    private fun genTodoDescribeString(videoSecond: Int): String {
        var describe = "每天观看一次视频"
        if (videoSecond > 0) {
            val hours = videoSecond / (60 * 60)
            if (hours >= 1) {
                describe = "每天观看" + hours + "小时视频"
                return describe
            }
            val minutes = videoSecond / 60
            if (minutes >= 1) {
                describe = "每天观看" + minutes + "分钟视频"
                return describe
            }
            if (videoSecond >= 1 && videoSecond <= 60) {
                describe = "每天观看" + videoSecond + "秒钟视频"
                return describe
            }
        }
        return describe
    }


    /**
     * Resolves a color resource against the context of the row's view.
     */
    private fun getResColor(holder: BaseViewHolder,resId: Int): Int {
        return ContextCompat.getColor(holder.itemView!!.context, resId)
    }
}
