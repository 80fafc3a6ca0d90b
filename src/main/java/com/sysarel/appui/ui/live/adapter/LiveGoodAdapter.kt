/*
 * Binds each non-null LiveGoodBean row of a BaseQuickAdapter list, inflated from the layout id
 * passed as ids. Every row shows the same fixed image and price texts without reading the bean.
 * Taps on the image reach the adapter's child-click listener.
 */
package com.sysarel.appui.ui.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.LiveGoodBean
import com.sysarel.library.widget.square.SquareImageView
import android.widget.TextView

class LiveGoodAdapter(ids: Int, data: MutableList<LiveGoodBean>) :
    BaseQuickAdapter<LiveGoodBean, BaseViewHolder>(ids, data) {

    override fun getItem(position: Int): LiveGoodBean? {
        return super.getItem(position)
    }

    override fun convert(helper: BaseViewHolder, item: LiveGoodBean?) {
        // For a null item the views keep whatever the recycled holder last showed.
        if (item != null) {
            helper.itemView.findViewById<SquareImageView>(R.id.iv_good_img).loadPNG(R.mipmap.ic_head)
            helper.itemView.findViewById<TextView>(R.id.tv_price_sub).text="领劵60  到手226"
            helper.itemView.findViewById<TextView>(R.id.tv_price).text="￥1000"
            helper.addOnClickListener(R.id.iv_good_img)
        }

    }
}
