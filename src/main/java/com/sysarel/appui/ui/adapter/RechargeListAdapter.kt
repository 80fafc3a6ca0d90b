/*
 * Binds each recharge bill to show its creation time, its name and a status phrase.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.ReChargeBillBean

class RechargeListAdapter(layoutResId: Int, data: MutableList<ReChargeBillBean.Record>?) :
    BaseQuickAdapter<ReChargeBillBean.Record, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ReChargeBillBean.Record?) {
        if (helper!=null) {
            helper.setText(R.id.tv_createTime, item?.createTime)
            helper.setText(R.id.tv_billName, item?.billName)
            // Status 1 shows "充值中", 2 shows "已到账" and 3 shows "未到账". Any other code, or a null
            // item, sets no status text, so the recycled row keeps its old status.
            when(item?.rechargeStatus) {
                1-> helper.setText(R.id.tv_rechargeStatus, "充值中")
                2-> helper.setText(R.id.tv_rechargeStatus, "已到账")
                3-> helper.setText(R.id.tv_rechargeStatus, "未到账")
            }
        }
    }
}
