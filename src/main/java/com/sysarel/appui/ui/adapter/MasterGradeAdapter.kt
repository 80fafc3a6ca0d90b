/*
 * Binds grade rows showing the name, authorization count, powers as whole numbers and fee and
 * reward rates as percentages.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.MasterGrade
import java.text.DecimalFormat

class MasterGradeAdapter(data:MutableList<MasterGrade>):BaseQuickAdapter<MasterGrade,BaseViewHolder>(R.layout.item_master_grade,data){

    /**
     * The percent pattern multiplies by 100 and keeps at most one decimal: 0.125 becomes "12.5%",
     * 0.1 becomes "10%".
     */
    private val df: DecimalFormat = DecimalFormat("0.#%")
    /**
     * Rounds to a whole number using DecimalFormat's default HALF_EVEN mode, so 2.5 shows as "2"
     * and 3.5 as "4".
     */
    private val df2: DecimalFormat = DecimalFormat("0")
    override fun convert(helper: BaseViewHolder, item: MasterGrade?) {

        item?.also {
            helper.itemView.apply {
                findViewById<TextView>(R.id.grade).text=it.anchorName
                // With a positive anchor count, that count and the anchor name follow the auth
                // count in parentheses; otherwise only the auth count is shown.
                if(it.salfAnchorNum>0){
                    findViewById<TextView>(R.id.validPush).text="${it.salfAuthNum}(${it.salfAnchorNum}个${it.salfAnchorName})"
                }else
                    findViewById<TextView>(R.id.validPush).text=it.salfAuthNum.toString()

                findViewById<TextView>(R.id.power).text=df2.format(it.teamPower)
                findViewById<TextView>(R.id.minPower).text=df2.format(it.minPower)
                findViewById<TextView>(R.id.fee).text=df.format(it.chargeRate)
                findViewById<TextView>(R.id.reward).text=df.format(it.rewardRate)

            }
        }

    }
}
