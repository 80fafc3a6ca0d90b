/*
 * Binds Int items to the products row layout and routes taps on its buy button to the adapter's
 * child-click listener.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R

class LiveProductsAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_live_products, data) {

    override fun convert(helper: BaseViewHolder, item: Int?) {
        // Registered on every bind, so the adapter's item-child-click callback fires for tv_buy on
        // each row.
        helper.addOnClickListener(R.id.tv_buy)

        when(item){



        }

    }
}
