/*
 * A generic adapter that passes each non-null item and its holder to a caller-supplied Applier.
 * This lets one adapter class serve any item type without a subclass.
 */
package com.sysarel.appui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonRecyclerViewAdapter<T>(layoutId: Int, data: List<T>,
                                   private val mApplier: Applier<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        item?.let {
            mApplier.fill(helper, it)
        }
    }

    /**
     * Callers implement fill to bind one item's fields to the given holder.
     */
    interface Applier<T> {
        fun fill(helper: BaseViewHolder, item: T)
    }
}
