/*
 * Holds one display name for a live invite entry, with a fixed default value.
 */
package com.sysarel.appui.ui.live.bean

data class LiveInviteUserBean(
        val name:String ="111"
)
