/*
 * No-argument action that opens PayWayActivity through IntentUtils each time it is invoked.
 */
package com.sysarel.appui.ui.activity

import com.sysarel.library.utils.IntentUtils

internal object SettingActivityInitMyView7 : () -> Unit {
    override fun invoke() {
        IntentUtils.startActivity(PayWayActivity::class.java)
    }
}
