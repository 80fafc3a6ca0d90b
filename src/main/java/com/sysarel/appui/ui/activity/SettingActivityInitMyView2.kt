package com.sysarel.appui.ui.activity

// Click handler that does nothing
internal object SettingActivityInitMyView2 : () -> Unit {
    /**
     * It is stateless, so one instance can serve several views.
     */
    override fun invoke() {
    }
}
