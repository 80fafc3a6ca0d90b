/*
 * Factory that builds a new SingleLiveEvent<Void?> on each call, giving a signal with no payload.
 */
package com.sysarel.appui.base

internal object UIChangeDismissDialogInit : () -> SingleLiveEvent<Void?> {
    override fun invoke(): SingleLiveEvent<Void?> = SingleLiveEvent()
}
