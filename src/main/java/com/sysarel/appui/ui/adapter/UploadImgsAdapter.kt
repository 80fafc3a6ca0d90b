/*
 * Shows a list of picked image paths together with placeholder slots. An item that isEmpty reports
 * as empty binds an add-image tile with the close button hidden. Any other item loads that image
 * and shows its close button. Clicks go out through BaseQuickAdapter's child-click listener.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadPNG

class UploadImgsAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.run {
            // This check decides between placeholder and picture, and iv_close is registered as
            // clickable only for real pictures.
            if (isEmpty(item)) {
                helper.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                helper.itemView.findViewById<ImageView>(R.id.iv_pictrue).loadPNG(R.mipmap.ic_upload_add)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                helper.itemView.findViewById<ImageView>(R.id.iv_pictrue).loadPNG(item)
                addOnClickListener(R.id.iv_close)
            }
            // The picture is clickable in both cases, so a listener must check whether the item is
            // empty to tell adding apart from viewing.
            addOnClickListener(R.id.iv_pictrue)
        }
    }
}
