/*
 * Binds withdrawal records to rows, showing the formatted createDate, a status label and an amount
 * line whose currency word depends on type.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.formatDateTime
import com.sysarel.appui.mvp.mine.CashRecordBean

class CashRecordAdapter(
    ids: Int,
    data: List<CashRecordBean>,
) : BaseQuickAdapter<CashRecordBean, BaseViewHolder>(ids, data) {
    override fun convert(helper: BaseViewHolder, item: CashRecordBean?) {
        if (item != null) {
            helper.setText(R.id.createDate,item.createDate.formatDateTime())
            // Status 1 shows "in progress" and 2 shows "succeeded". Any other value, including 0,
            // falls through to the "not approved" label.
            when(item.status){
                1 -> helper.setText(R.id.status,"提现中")
                2 -> helper.setText(R.id.status,"提现成功")
                else -> helper.setText(R.id.status,"未通过")
            }
            // Type 1 labels num as cash and 2 as consumption credit. Any other type leaves the
            // unit view without new text.
            when(item.type){
                1 -> helper.setText(R.id.unit,"提现数量："+item.num+" 现金")
                2 -> helper.setText(R.id.unit,"提现数量："+item.num+" 消费金")
            }
        }
    }
}
