/*
 * Zero-argument action that starts SearchShopActivity through IntentUtils each time it is invoked.
 */
package com.sysarel.appui.ui.fragment

import com.sysarel.appui.ui.activity.SearchShopActivity
import com.sysarel.library.utils.IntentUtils

object OpenSearchShopAction : () -> Unit {
    override fun invoke() {
        IntentUtils.startActivity(SearchShopActivity::class.java)
    }
}
