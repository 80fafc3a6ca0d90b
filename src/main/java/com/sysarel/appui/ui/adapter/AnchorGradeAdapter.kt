/*
 * Binds each MasterGrade to the fixed item_anchor_grade layout by loading its anchorImage into
 * itemPic through loadPNG. No other row view is set here.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.MasterGrade

import java.text.DecimalFormat

class AnchorGradeAdapter(data: List<MasterGrade>) :
    BaseQuickAdapter<MasterGrade, BaseViewHolder>(R.layout.item_anchor_grade, data) {

    private val df: DecimalFormat = DecimalFormat("0.#%")

    override fun convert(helper: BaseViewHolder, item: MasterGrade?) {
        // A null item skips loading, so a recycled row keeps its previous picture.
        item?.let {
            val itemPic = helper.itemView.findViewById<ImageView>(R.id.itemPic)
            itemPic.loadPNG(item.anchorImage)
        }
    }
}
