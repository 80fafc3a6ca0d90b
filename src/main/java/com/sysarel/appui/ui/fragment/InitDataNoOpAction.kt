/*
 * Zero-argument action that does nothing when invoked and returns Unit.
 */
package com.sysarel.appui.ui.fragment

object InitDataNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
