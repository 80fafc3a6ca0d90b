/*
 * Binds each ProfitListBean to show its time, a signed amount, a remark and its source invite
 * code.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.mine.ProfitListBean

class ProfitListAdapter(layoutResId: Int, data: MutableList<ProfitListBean>?) :
    BaseQuickAdapter<ProfitListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ProfitListBean?) {
        if (helper!=null) {
            // For a null item, the time, remark and code are all set to null.
            helper.setText(R.id.tv_createTime, item?.createTime)
            item?.let {
                // Only positive amounts get a "+", so 2.5 shows "+2.5" and -1.0 shows "-1.0". With
                // a null item this line is skipped, so the row keeps the old amount.
                if (it.profitMoney > 0) helper.setText(R.id.tv_profitMoney, "+${it.profitMoney}") else helper.setText(R.id.tv_profitMoney, "${it.profitMoney}")
            }
            helper.setText(R.id.tv_profitRemark, item?.profitRemark)
            helper.setText(R.id.tv_sourceInviteCode, item?.sourceInviteCode?.let { "来源: $it" })
        }
    }
}
