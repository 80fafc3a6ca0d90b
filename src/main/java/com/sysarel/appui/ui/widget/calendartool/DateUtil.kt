/*
 * Static helpers that each build a fresh Calendar for the current moment, giving what a month grid
 * needs: its length, first weekday, title and today's date.
 */
package com.sysarel.appui.ui.widget.calendartool

import java.util.Calendar

class DateUtil {
    companion object {
        fun currentMonthLastDay(): Int {
            val calendar = Calendar.getInstance()
            calendar[Calendar.DATE] = 1 //把日期设置为当月第一天
            // roll keeps the month fixed, so rolling day 1 back wraps to the month's end, for
            // example 1 becomes 30 in a 30-day month, where add would move into the previous
            // month.
            calendar.roll(Calendar.DATE, -1) //日期回滚一天，也就是最后一天
            return calendar[Calendar.DATE]
        }

        fun currentYearAndMonth(): String {
            val calendar = Calendar.getInstance()
            val year: Int = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1 //月份是从0开始的，要加上1
            // The month is not zero-padded, so the third month appears as "3月" after the year.
            return year.toString() + "年" + month + "月"
        }

        /**
         *
         * @return 这个月第一天是星期几
         */
        fun firstDayOfMonth(): Int {
            val calendar = Calendar.getInstance()
            calendar[Calendar.DATE] = 1 //把日期设置为当月第一天
            return calendar.get(Calendar.DAY_OF_WEEK) //返回值是 周日-周六  == 1-7
        }

        /**
         * Calendar.getInstance uses the default time zone, so "today" follows the device setting.
         */
        fun currentDay(): Int {
            val calendar = Calendar.getInstance()
            return calendar.get(Calendar.DATE)
        }
    }
}
