// Stand-in for the DslAdapter library (com.angcyo.dsladapter), written from the app's callers:
// the Kotlin builder that appends an item of layoutId, configured by the block, to the adapter.
package com.angcyo.dsladapter

fun DslAdapter.dslItem(layoutId: Int, config: DslAdapterItem.() -> Unit) {
    val item = DslAdapterItem()
    item.itemLayoutId = layoutId
    item.config()
    addLastItem(item)
}
