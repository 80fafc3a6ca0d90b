/*
 * Binds each profit record to show its creation time, a signed amount, a remark and the invite
 * code it came from.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.ProfitDetailBean

class ProfitDetailAdapter(layoutResId: Int, data: MutableList<ProfitDetailBean.Record>?) :
    BaseQuickAdapter<ProfitDetailBean.Record, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ProfitDetailBean.Record?) {
        if (helper!=null) {
            helper.setText(R.id.tv_createTime, item?.createTime)
            helper.setText(
                R.id.tv_profitMoney, item?.let {
                    // Positive amounts get an explicit "+", and negative amounts already carry
                    // "-". For example, 5.0 gives "+5.0" and 0.0 gives "0.0".
                    if (it.profitMoney > 0) "+${it.profitMoney}" else "${it.profitMoney}"
                })
            helper.setText(R.id.tv_profitRemark, item?.profitRemark)
            // When the code is null, null is passed instead of text, so no "来源: " prefix appears.
            helper.setText(R.id.tv_sourceInviteCode, item?.sourceInviteCode?.let { "来源: $it" })
        }
    }
}
