package com.netease.nim.zhenyu

import android.os.Looper
import backend.Backend
import org.robolectric.Shadows.shadowOf

/**
 * One backend stand-in for the whole test run; NimApplication reads its address from the setting.
 */
object TestSupport {
    val backend: Backend by lazy {
        Backend.start(0).also { System.setProperty(NimApplication.BASE_URL_SETTING, it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds (network replies arrive on other threads). */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }
}
