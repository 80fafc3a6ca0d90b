package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysarel.appui.model.bean.BusinessBean

class BusinessListAdapter(layoutId: Int, data: MutableList<BusinessBean>) :
    BaseQuickAdapter<BusinessBean, BaseViewHolder>(layoutId, data) {
    /**
     * No data is bound here. Rows show the layout exactly as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: BusinessBean) {
    }
}
