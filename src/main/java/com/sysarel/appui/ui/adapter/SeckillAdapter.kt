package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.model.bean.GoodBean

/**
 * The caller picks the row layout; convert binds nothing to it.
 */
class SeckillAdapter(layoutId: Int, data: MutableList<GoodBean>) :
    BaseQuickAdapter<GoodBean, BaseViewHolder>(layoutId,data) {
    override fun convert(helper: BaseViewHolder, item: GoodBean?) {
    }

}
