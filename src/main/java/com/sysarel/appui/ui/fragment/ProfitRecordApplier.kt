/*
 * Fills one item_leaves_details row for a PowerBall. The title and unit texts are fixed, and the
 * time and amount come from the item.
 */
package com.sysarel.appui.ui.fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.PowerBall
import com.sysarel.appui.ui.adapter.CommonRecyclerViewAdapter
import kotlinx.android.synthetic.main.item_leaves_details.view.*

internal class ProfitRecordApplier : CommonRecyclerViewAdapter.Applier<PowerBall> {
    override fun fill(helper: BaseViewHolder, item: PowerBall) {
        with(helper.itemView) {
            title.text = "茶树奖励"
            tv_unit.text = "茶叶"
            time.text = item.createTime
            // "+" is prepended whatever the sign of rewardNum.
            money.text = "+" + item.rewardNum.getDouble_2()

        }
    }
}
