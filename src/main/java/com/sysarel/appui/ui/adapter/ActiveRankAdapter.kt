/*
 * Binds each rank entry to a row with the customer name, and puts salfNum as text in tv_cham.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.RankListBean

class ActiveRankAdapter(layoutResId: Int, data: List<RankListBean>) :
        BaseQuickAdapter<RankListBean, BaseViewHolder>(layoutResId, data){
   override fun convert(helper: BaseViewHolder, item: RankListBean?) {
        // A null item skips binding, so a recycled row keeps its old name and number.
        item?.let {
            helper.setText(R.id.tv_name, it.customerName)
            helper.setText(R.id.tv_cham, it.salfNum.toString())
        }
  }
}
