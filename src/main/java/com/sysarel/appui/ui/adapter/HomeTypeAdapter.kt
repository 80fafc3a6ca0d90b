/*
 * Shows up to six partitions as a grid of logos, each with its name, no matter how many the data
 * list holds.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.Partition

class HomeTypeAdapter(layoutResId: Int, data: MutableList<Partition>) : BaseQuickAdapter<Partition, BaseViewHolder>(layoutResId, data) {
    override fun getItemCount(): Int {
        // With 10 partitions the count is 6, so only the first six bind; with 4 the base count is
        // used unchanged.
        return if (mData.size > 6) {
            6
        } else {
            super.getItemCount()
        }
    }

    /**
     * The logo is bound, with the partition's name over it.
     */
    override fun convert(helper: BaseViewHolder, item: Partition) {
        val ivImg = helper.itemView.findViewById<ImageView>(R.id.iv_img)
        ivImg.loadPNG(item.logoImg)
        helper.setText(R.id.tv_name, item.partitionName)
    }
}
