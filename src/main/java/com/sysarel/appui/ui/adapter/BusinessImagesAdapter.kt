/*
 * Shows a list of image sources, loading each string into the row's iv_image through loadPNG.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG

class BusinessImagesAdapter(layoutId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutId, data) {
    /**
     * Every item is one image reference, and the row has no other content.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        val ivImage = helper.itemView.findViewById<ImageView>(R.id.iv_image)
        ivImage.loadPNG(item)
    }
}
