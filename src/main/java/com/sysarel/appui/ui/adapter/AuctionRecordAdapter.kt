/*
 * Binds each auction record row: customer number, creation time, and the amount shown with a
 * leading plus sign.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.auction.AuctionRecordBean

class AuctionRecordAdapter(ids: Int, data: MutableList<AuctionRecordBean>) :
    BaseQuickAdapter<AuctionRecordBean, BaseViewHolder>(ids, data) {
    /**
     * A null item leaves the recycled row showing whatever it held before.
     */
    override fun convert(helper: BaseViewHolder, item: AuctionRecordBean?) {
        if (item != null) {
            helper.setText(R.id.tv_order_name, item.customerNumber)
            helper.setText(R.id.tv_time, item.createTime)
            helper.setText(R.id.tv_price, "+${item.amount}")
        }
    }
}
