/*
 * Binds news entries to rows showing a title image, the title and the creation date passed through
 * formatDateTime; views are looked up by id on each bind.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.formatDateTime
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.News

class HomeNewsAdapter(layoutResId: Int, data: List<News>) : BaseQuickAdapter<News, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: News?) {
        // A null item skips binding, so the recycled row keeps whatever it showed before.
        item?.let {
            val iv_img = helper.itemView.findViewById<ImageView>(R.id.iv_notice_img)
            iv_img.loadPNG(item.titleImg)
            val tv_content = helper.itemView.findViewById<TextView>(R.id.tv_notice_name)
            tv_content.text = item.title
            val tv_time = helper.itemView.findViewById<TextView>(R.id.tv_notice_time)
            tv_time.text="${item.createDate.formatDateTime()}"
        }
    }
}
