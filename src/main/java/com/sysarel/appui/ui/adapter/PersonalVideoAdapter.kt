/*
 * Shows the snapshot image of each video in a rounded cover view.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.network.entity.ShootVideoBean

class PersonalVideoAdapter(ids: Int, data: List<ShootVideoBean>) :
    BaseQuickAdapter<ShootVideoBean, BaseViewHolder>(ids, data) {
    override fun convert(helper: BaseViewHolder, item: ShootVideoBean?) {
        item?.apply {
            // A null snapshotUrl is passed to loadPNG as an empty string.
            helper.itemView.findViewById<RoundedImageView>(R.id.iv_cover).loadPNG(snapshotUrl?:"")
        }
    }
}
