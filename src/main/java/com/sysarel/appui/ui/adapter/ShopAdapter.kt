/*
 * Wraps a GoodBean list in a BaseQuickAdapter with a caller-chosen row layout; convert leaves each
 * row's views as inflated.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.model.bean.GoodBean

class ShopAdapter(layoutId: Int, data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder?, item: GoodBean?) {
    }
}
