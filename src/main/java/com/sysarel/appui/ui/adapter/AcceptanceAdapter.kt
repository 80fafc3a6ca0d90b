/*
 * Binds each acceptance trade record to a row. The row shows the customer name, a finished-order
 * count, and the total and usable amounts for both sides. The buy and sell buttons are registered
 * as child-click targets, so their clicks reach whoever sets the adapter's item-child-click
 * listener.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.AcceptanceTradeListRecord

import java.math.BigDecimal

class AcceptanceAdapter(layoutResId: Int, data: List<AcceptanceTradeListRecord>) :
    BaseQuickAdapter<AcceptanceTradeListRecord, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AcceptanceTradeListRecord?) {

        // A null item skips binding, so a recycled row keeps the values it held before.
        item?.let {
            helper.getView<TextView>(R.id.tv_lt1).text=it.customerName
            // Totals are wrapped in BigDecimal before display, while the usable amounts use their
            // own toString.
            helper.getView<TextView>(R.id.tv_lt3).text=BigDecimal(item.totalMall).toString()
            helper.getView<TextView>(R.id.tv_lt5).text=it.useMall.toString()
            helper.getView<TextView>(R.id.tv_rt1).text="成交单${it.finishOrderNum}"
            helper.getView<TextView>(R.id.tv_rt3).text=BigDecimal(it.totalBuy).toString()
            helper.getView<TextView>(R.id.tv_rt5).text=it.useBuy.toString()
            helper.addOnClickListener(R.id.rb_tv_buy)
            helper.addOnClickListener(R.id.rb_tv_sell)
        }
    }

}
