/*
 * Shows a list of goods classification names in which one row is highlighted as selected. The
 * selected position is held in clickTemp, starting at 0. setSeclection and notifyDataChanged
 * change it, rebind the affected rows and report the new position to the OnSelectListener. convert
 * compares each row's adapter position with it to choose the background and text colours.
 */
package com.sysarel.appui.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.GoodClassifyBean

class GoodClassifyTypeAdapter(layoutResId: Int, data: MutableList<GoodClassifyBean>) :
    BaseQuickAdapter<GoodClassifyBean, BaseViewHolder>(
        layoutResId,
        data
    ) {

    var clickTemp = 0
        private set

    fun setSeclection(position: Int) {
        val oldPosition = clickTemp
        // Selecting the current row again does nothing: with clickTemp 3, setSeclection(3) rebinds
        // nothing and does not call the listener.
        if (oldPosition == position) {
            return
        }
        clickTemp = position
        // refresh both the previously selected and the newly selected item
        notifyItemChanged(oldPosition)
        notifyItemChanged(clickTemp)
        listener?.onSelectResult(position)
    }

    fun notifyDataChanged() {
        // The selection returns to the first row, and the listener hears 0 even if the new data is
        // empty.
        clickTemp = 0
        listener?.onSelectResult(clickTemp)
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: GoodClassifyBean) {
        val itemView = helper.itemView
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        tvName.setText(item.classifyName)
        val adapterPosition = helper.adapterPosition

        val itemBackGround = helper.getView<LinearLayout>(R.id.ll_check_box)
        if (clickTemp == adapterPosition) {
            itemBackGround.setBackgroundColor(
                ContextCompat.getColor(
                    this.mContext,
                    R.color.windowBackground
                )
            )
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(this.mContext, R.color.text_home))
        } else {
            itemBackGround.setBackgroundColor(
                ContextCompat.getColor(
                    this.mContext,
                    R.color.white
                )
            )
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(this.mContext, R.color.text_content_sub))
        }
    }

    /**
     * Stays null until setSelectListener is called; selection still works then but is not
     * reported.
     */
    private var listener: OnSelectListener? = null

    public fun setSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    interface OnSelectListener {
        fun onSelectResult(position: Int)
    }
}
