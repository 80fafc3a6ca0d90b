/*
 * Keeps the last toast in one shared field, so each new message cancels the toast still on screen.
 */
package com.sysarel.appui.utils

import android.widget.Toast
import com.sysarel.library.LibApp

/**
 * 短时提示，后一条替换前一条
 */
object CustomToast {
    private var toast: Toast? = null

    @JvmStatic
    fun showToast(msgId: Int) = showToast(LibApp.getIns().appContext.getString(msgId))

    @JvmStatic
    fun showToast(msg: String?) {
        // Cancelling first keeps toasts from queueing up one after another.
        toast?.cancel()
        toast = Toast.makeText(LibApp.getIns().appContext, msg, Toast.LENGTH_SHORT).also { it.show() }
    }
}
