/*
 * Factory that builds a new SingleLiveEvent<String?> on each call, so no instance is shared
 * between callers.
 */
package com.sysarel.appui.base

internal object UIChangeShowDialogInit : () -> SingleLiveEvent<String?> {
    override fun invoke(): SingleLiveEvent<String?> = SingleLiveEvent()
}
