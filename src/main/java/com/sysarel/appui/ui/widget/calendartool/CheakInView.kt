/*
 * Shows a month check-in calendar in a vertical layout: a year-month title, a seven-column weekday
 * header starting on Sunday, and a seven-column day grid. showDays rebuilds the day grid whenever
 * the set of checked days changes. Checked days are plain day-of-month numbers, and listener
 * callbacks fire after the grid is redrawn.
 */
package com.sysarel.appui.ui.widget.calendartool

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 签到日历：当月年月、星期表头和每天一格，已签到的日子选中
 */
class CheakInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val checkedDays = mutableSetOf<Int>()
    private val dayGrid = GridView(context)
    var linstener: CheakInLinstener? = null

    init {
        orientation = VERTICAL
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = DateUtil.currentYearAndMonth()
        })
        addView(GridView(context).apply {
            numColumns = 7
            adapter = WeekAdapter(context, arrayOf("日", "一", "二", "三", "四", "五", "六"), Color.GRAY)
        })
        dayGrid.numColumns = 7
        addView(dayGrid)
        showDays()
    }

    /** 已签到的日子 */
    fun initCheakDays(days: List<Int>) {
        checkedDays.clear()
        checkedDays.addAll(days)
        showDays()
        // Replaces the checked set, then reports each given day in list order, repeats included;
        // the listener must be set before this call to receive them.
        days.forEach { linstener?.onChecked(it) }
    }

    /** 今天签到成功 */
    fun cheakInToday() {
        checkedDays.add(DateUtil.currentDay())
        showDays()
        linstener?.onSuccess(DateUtil.currentDay())
    }

    fun isChecked(day: Int) = checkedDays.contains(day)

    private fun showDays() {
        // 当月第一天之前空出的格子用空串
        val blank = DateUtil.firstDayOfMonth() - 1
        // Leading blanks, then one cell per day: if firstDayOfMonth returns 3 and the month has 30
        // days, there are 2 blanks and 32 cells, and cell 2 shows day 1; a checked day shows a
        // check mark instead of its number.
        val cells = Array(blank + DateUtil.currentMonthLastDay()) { i ->
            if (i < blank) "" else if (checkedDays.contains(i - blank + 1)) "✓" else "${i - blank + 1}"
        }
        dayGrid.adapter = WeekAdapter(context, cells, Color.BLACK)
    }
}
