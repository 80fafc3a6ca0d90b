/*
 * Binds store rows from StoreBean, showing the logo, name, phone and address, and lets each item
 * set its own logo height.
 */
package com.sysarel.appui.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.StoreBean
import com.sysarel.appui.utils.ImageLoaderUtil

class StoreListAdapter(layoutId: Int, data: List<StoreBean>) :
    BaseQuickAdapter<StoreBean, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: StoreBean?) {
        // Null items are skipped, leaving the recycled row as it was.
        if (item != null) {
            val children = holder.itemView
            val iv_product_logo = children.findViewById<RoundedImageView>(R.id.iv_product_logo)
            val layoutParams = iv_product_logo.layoutParams
            // A height of 0 keeps the height from the layout file. Any other value, such as 300,
            // is written into the image's layout params in pixels. Reassigning the params
            // afterwards is what makes the view re-measure.
            if (item.height != 0) {
                layoutParams.height = item.height
            }
            iv_product_logo.layoutParams = layoutParams
            ImageLoaderUtil.getInstance().loadImagePayCode(iv_product_logo.context, item.businessLogo, iv_product_logo)
            val tv_unit = holder.itemView.findViewById<TextView>(R.id.tv_unit)
            tv_unit.text = item.businessPhone.toString()
            val tv_product_name = holder.itemView.findViewById<TextView>(R.id.tv_product_name)
            tv_product_name.text = item.businessName.toString()
            val tv_product_price = holder.itemView.findViewById<TextView>(R.id.tv_product_price)
            tv_product_price.text = item.businessAddress.toString()
        }
    }
}
