package com.sysarel.appui.ui.viewmodel

/**
 * Returns at once without suspending; calling it has no effect.
 */
internal suspend fun finishUserInfo() {
    // Nothing to do once the user info request has finished.
}
