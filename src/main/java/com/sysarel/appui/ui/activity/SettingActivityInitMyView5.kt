/*
 * No-argument action that opens FeedbackActivity through IntentUtils each time it is invoked.
 */
package com.sysarel.appui.ui.activity

import com.sysarel.library.utils.IntentUtils

internal object SettingActivityInitMyView5 : () -> Unit {
    override fun invoke() {
        IntentUtils.startActivity(FeedbackActivity::class.java)
    }
}
