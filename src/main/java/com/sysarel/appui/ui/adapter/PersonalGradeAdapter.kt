/*
 * Binds each PersonalGrade row to show the level name, the power it needs and its fee rate.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.PersonalGrade
import java.text.DecimalFormat

class PersonalGradeAdapter(data: MutableList<PersonalGrade>) : BaseQuickAdapter<PersonalGrade, BaseViewHolder>(
    R.layout.item_personal_grade,data) {
    /**
     * The "%" pattern multiplies by 100 and keeps at most one decimal, so 0.125 becomes "12.5%"
     * and 0.1 becomes "10%".
     */
    private val df = DecimalFormat("0.#%")
    override fun convert(helper: BaseViewHolder, item: PersonalGrade?) {
        item?.let {
            helper.itemView.findViewById<TextView>(R.id.grade).setText(it.levelName)
            // A positive salfPower shows as a lower bound, for example "≥ 500". Zero or a negative
            // value shows "注册".
            helper.itemView.findViewById<TextView>(R.id.power).setText(if (it.salfPower > 0) "≥ ${it.salfPower}" else "注册")
            // A rate of zero or below shows "不可交易" instead of a percentage.
            helper.itemView.findViewById<TextView>(R.id.fee)
                .setText(if (it.chargeRate <= 0) "不可交易" else df.format(it.chargeRate))
        }
    }
}
