/*
 * Binds each rate record to show its remark, its creation time and its rateNum.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.network.entity.RateListBean

class RateAdapter(layoutResId: Int, data: MutableList<RateListBean.Record>?) :
    BaseQuickAdapter<RateListBean.Record, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: RateListBean.Record?) {
        if (helper!=null) {
            helper.setText(R.id.tv_remark, item?.remark)
            helper.setText(R.id.tv_createTime, item?.createTime)
            // rateNum goes through doubleToStr with the argument 8. For a null item, null is
            // passed, as it is for the remark and the time.
            helper.setText(R.id.tv_rateNum, item?.let { "${doubleToStr(item.rateNum,8)}" })
        }
    }

}
