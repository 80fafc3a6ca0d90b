/*
 * Wraps the status flag that the application status check forwards to its view.
 */
package com.sysarel.appui.mvp.mine

data class CheckApplyShopBean(
    val checked: Int
)
