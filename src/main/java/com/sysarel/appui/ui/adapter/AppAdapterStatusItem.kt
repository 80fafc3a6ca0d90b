package com.sysarel.appui.ui.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.angcyo.dsladapter.DslAdapterStatusItem

/**
 * The app's list state row for DslAdapter lists: grey 14sp text near the top of the list, with
 * the app's wording for the empty, loading and error states.
 */
class AppAdapterStatusItem : DslAdapterStatusItem() {

    override fun onCreateStatusView(parent: ViewGroup, state: Int): View {
        val metrics = parent.resources.displayMetrics
        return TextView(parent.context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, metrics).toInt(), 0, 0)
            text = stateText(state)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun stateText(state: Int): CharSequence = when (state) {
        ADAPTER_STATUS_EMPTY -> "暂无记录"
        ADAPTER_STATUS_LOADING -> "加载中…"
        ADAPTER_STATUS_ERROR -> "加载失败，请稍后重试"
        else -> ""
    }
}
