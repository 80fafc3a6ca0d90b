/*
 * Binds each coin asset to show its logo, Chinese name and USDT price. Glide loads the logo into
 * the row's icon view.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.avchatkit.R
import com.sysarel.appui.network.entity.CoinAssetBean

class ProfitGroudAdapter(layoutResId: Int, data: MutableList<CoinAssetBean>?) :
    BaseQuickAdapter<CoinAssetBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CoinAssetBean?) {
        item?.apply {
            // With a null or empty logo no load is started, and the image the view last held is
            // cleared.
            val itemIcon = helper.getView<ImageView>(R.id.item_icon)
            if (!TextUtils.isEmpty(logo)) {
                // Glide.with(view) ties the request to the view's host lifecycle. The clear branch
                // also cancels any load still pending from the row's earlier item.
                Glide.with(itemIcon).load(logo).into(itemIcon)
            } else {
                Glide.with(itemIcon).clear(itemIcon)
            }
            // usdtPrice is shown through toString() with no rounding or grouping.
            helper
                .setText(R.id.title, chinaName)
                .setText(R.id.rate, usdtPrice.toString())
        }

    }

}
