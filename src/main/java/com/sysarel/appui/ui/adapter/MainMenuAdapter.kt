/*
 * Binds menu entries, each with a title and an icon loaded from the item's resource id via
 * loadPNG. A null item leaves the recycled row unchanged.
 */
package com.sysarel.appui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.network.entity.MenuItemBean

class MainMenuAdapter(layoutId: Int, data: MutableList<MenuItemBean>) : BaseQuickAdapter<MenuItemBean, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: MenuItemBean?) {

        if(item!=null){
            helper?.setText(R.id.tv_title,item.name)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_mark)?.loadPNG(item.resId)
        }

    }
}
