/*
 * Binds each shop in a list of BusinessBean rows, setting the text fields and loading the logo
 * image.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.BusinessBean

class BusinessListAdapter(layoutId: Int, data: MutableList<BusinessBean>) :
    BaseQuickAdapter<BusinessBean, BaseViewHolder>(layoutId, data) {
    /**
     * Binds the shop as BusinessDetailActivity shows it: logo, name, address and phone.
     */
    override fun convert(helper: BaseViewHolder, item: BusinessBean) {
        // setText returns the same holder, which lets the name, address and phone bindings chain
        // in one statement.
        helper.setText(R.id.tv_name, item.shopName).setText(R.id.tv_address, item.shopAddress).setText(R.id.tv_phone, item.shopPhone)
        helper.getView<ImageView>(R.id.iv_logo).loadPNG(item.shopLogo)
    }
}
