/*
 * List adapter that renders each string of week as one cell, all in the same textColor. getView
 * inflates item_date_gv only when no recycled view is given and keeps a ViewHolder in the view's
 * tag for reuse.
 */
package com.sysarel.appui.ui.widget.calendartool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.netease.nim.zhenyu.R

class WeekAdapter(
    val context: Context,
    val week: Array<String>,
    val textColor: Int
) : BaseAdapter() {
    override fun getCount(): Int {
        return week.size
    }

    override fun getItem(position: Int): Any {
        return week[position]
    }

    /**
     * The position doubles as the id, so an id stays tied to a cell only while the array is
     * unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view =
                LayoutInflater.from(this.context).inflate(R.layout.item_date_gv, null)
            holder = ViewHolder()
            // Storing the holder in the tag lets a later call with this recycled view fetch it
            // instead of creating another.
            view!!.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        // The nullable cast means a layout without tvWeek leaves the cell blank rather than
        // throwing.
        holder.tv = view.findViewById<View>(R.id.tvWeek) as TextView?
        holder.tv?.text = week[position]
        holder.tv?.setTextColor(textColor)
        return view
    }

    inner class ViewHolder {
        var tv: TextView? = null
    }
}
