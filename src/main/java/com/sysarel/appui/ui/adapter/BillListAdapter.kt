/*
 * Shows bill choices as selectable cards, each with a name and a GDA amount, and highlights one
 * row. convert compares each row's adapterPosition with selectPosition. The selected row gets the
 * blue filled background with white text; the others get the grey outlined one with theme text
 * colours. setSelect only moves that index.
 */
package com.sysarel.appui.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.network.entity.PhoneBillBean

class BillListAdapter(layoutResId: Int, data: MutableList<PhoneBillBean>?) :
    BaseQuickAdapter<PhoneBillBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row is highlighted before any setSelect call.
     */
    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder?, item: PhoneBillBean?) {

        helper?.apply {
            setText(R.id.tv_title,item?.billName)
            // A null item or moneyNum turns into the literal text "null GDA" through string
            // templating.
            setText(R.id.tv_gda,"${item?.moneyNum?.doubleToStr(8)} GDA")

            if (selectPosition == adapterPosition) {
                getView<LinearLayout>(R.id.ll_root).background =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_blue_2)
                getView<TextView>(R.id.tv_title).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
                getView<TextView>(R.id.tv_gda).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            } else {
                getView<LinearLayout>(R.id.ll_root).background =
                    ContextCompat.getDrawable(mContext, R.drawable.stroke_grey_2)
                getView<TextView>(R.id.tv_title).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_home
                    )
                )
                getView<TextView>(R.id.tv_gda).setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_content
                    )
                )
            }
        }

    }

    /**
     * Nothing is redrawn here; the caller must notify the old and new positions, or the whole
     * list, for the highlight to move.
     */
    fun setSelect(position: Int) {
        this.selectPosition = position
    }

}
