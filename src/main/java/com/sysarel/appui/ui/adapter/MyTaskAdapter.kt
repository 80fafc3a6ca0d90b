/*
 * Fills one task row per bind with its image, name, price, remaining days, profit figures, remark,
 * start and finish times, and a progress bar that compares earned profit with total profit.
 * BaseQuickAdapter calls convert for each row it binds, and the row's views come from the layout
 * id passed to the constructor. getFormatTimeSpan is separate from the binding path: it turns a
 * future Date into a countdown phrase in the largest whole unit.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyTaskAdapter(private val mType: Int, layoutId: Int, data: List<TaskViewModel.MyTaskBean>) :

    BaseQuickAdapter<TaskViewModel.MyTaskBean?, BaseViewHolder?>(layoutId, data) {

    /**
     * The pattern puts the Chinese year, month and day characters between the numeric fields,
     * followed by hours and minutes.
     */
    private val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder?, item: TaskViewModel.MyTaskBean?) {
        // If the holder or the item is null, nothing is written, so a recycled row keeps the text
        // it showed before.
        if (helper == null) return
        item?.apply {
            helper.itemView.findViewById<ImageView>(R.id.itemPic).loadPNG(scrollLogo)
            // Validity is scrollCycle minus receiveCycle, for example 30 - 12 gives "18天". Daily
            // power is scrollProfit divided by scrollCycle, for example 90.0 / 30 gives 3.0,
            // before getDouble_2 is applied.
            helper
                ?.setText(R.id.title, scrollName)
                ?.setText(R.id.money_price, moneyPrice.getDouble_2().toString())
                ?.setText(
                    R.id.validity_period,
                    (scrollCycle - receiveCycle).toString() + "天"
                )
                ?.setText(R.id.totalPower, scrollProfit.getDouble_2().toString())
                ?.setText(R.id.dailyPower, (scrollProfit / scrollCycle).getDouble_2().toString())
                ?.setText(R.id.alreadyPower, customerProfit.getDouble_2().toString())
                ?.setText(R.id.taskImmediately, scrollPower.getDouble_2().toString())
                ?.setText(R.id.tv_remark, remark.toString())
                ?.setText(R.id.gotTaskTime, startTime.toString())
                ?.setText(R.id.expired, finishTime.toString())
            helper.itemView.apply {
                findViewById<ProgressBar>(R.id.progressBar).apply {
                    // Both values are multiplied by 100 before toInt, so two decimal places count
                    // toward the bar and the rest is truncated. For example, 12.345 gives a max of
                    // 1234 and 3.5 gives a progress of 350.
                    max = (scrollProfit * 100).toInt()
                    progress = (customerProfit * 100).toInt()
                }
            }
        }
    }

    /**
     * Returns "" when the date is null. Otherwise it returns an expiry phrase measured from the
     * current clock.
     */
    private fun getFormatTimeSpan(dateTime: Date?): String {
        dateTime?.apply {
            // The difference is in whole seconds, truncated toward zero, and a negative value
            // means the date has passed.
            val ts: Long = (time - Date().time) / 1000
            var text = "已到期"
            if (ts >= 0L) {
                // The code takes the largest unit that holds at least one whole step. For example,
                // 90000 s gives "1 天后过期", 7300 s gives 2 hours, 150 s gives 2 minutes, and 45 s
                // gives "45 秒后过期". A ts of exactly 0 keeps the "已到期" text.
                val days = ts / 86400
                if (days >= 1L) {
                    text = "$days 天后过期"
                } else {
                    val hours = ts / 3600
                    if (hours >= 1L) {
                        text = "$hours 小时后过期"
                    } else {
                        val minutes = ts / 60
                        if (minutes >= 1L) {
                            text = "$minutes 分后过期"
                        } else if (1L <= ts && 60 >= ts) {
                            text = "$ts 秒后过期"
                        }
                    }
                }
            }
            return text
        }
        return ""
    }

}
