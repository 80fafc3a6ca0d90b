/*
 * Fills each champion row with the championCycle, a fixed champion label and the customer name.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.network.entity.RankChampionBean

class ActiveChamAdapter(layoutResId: Int, data: List<RankChampionBean>) :
    BaseQuickAdapter<RankChampionBean, BaseViewHolder>(layoutResId, data){

     override fun convert(helper: BaseViewHolder, item: RankChampionBean?) {
         // A null item leaves the recycled row showing its previous contents.
         item?.let {
             helper.setText(R.id.tv_week,it.championCycle.toString())
             helper.setText(R.id.tv_cham,"冠军")
             helper.setText(R.id.tv_name,it.customerName)
         }
    }
}
