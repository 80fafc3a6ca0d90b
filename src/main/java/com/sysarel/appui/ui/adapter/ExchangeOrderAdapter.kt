/*
 * Binds one currency exchange record: its time, a "from兑to" title, and each coin's name with its
 * amount.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.ExchangeRecord

class ExchangeOrderAdapter(layoutId: Int, data: List<ExchangeRecord>) :
        BaseQuickAdapter<ExchangeRecord, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: ExchangeRecord?) {
        // A null item sets nothing, so the row keeps whatever text it showed before.
        item?.run {
            helper.getView<TextView>(R.id.tv_time).text = createTime
            // For example, coinFromName "A" and coinToName "B" give the title "A兑B".
            helper.getView<TextView>(R.id.tv_right).text = coinFromName+"兑"+coinToName
            helper.getView<TextView>(R.id.tv_coin1).text = coinFromName+": "+coinFromNum
            helper.getView<TextView>(R.id.tv_coin2).text = coinToName+": "+coinToNum
        }

    }
}
