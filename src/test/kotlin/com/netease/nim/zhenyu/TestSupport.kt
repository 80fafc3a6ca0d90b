package com.netease.nim.zhenyu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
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
    fun waitUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** The rows of data [rv] holds: a quick adapter's empty view (暂无数据) is an item, but no row of data. */
    fun dataRows(rv: RecyclerView): Int = (rv.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: rv.adapter?.itemCount ?: 0

    /** Whether [v], laid out at the screen's size, is drawn whole on the screen (from its top to its bottom). */
    fun onScreen(v: View): Boolean {
        layOut(v)
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        return v.height > 0 && at[1] + v.height <= v.resources.displayMetrics.heightPixels
    }

    /** Lays out the window holding [v] at the screen's size (Robolectric's 320x470, the start command's), as a phone does. */
    fun layOut(v: View) {
        val root = v.rootView
        val dm = v.resources.displayMetrics
        val mode = if (root.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT == ViewGroup.LayoutParams.MATCH_PARENT)
            View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(dm.heightPixels, mode))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
    }
}

/**
 * The base of the test classes: the backend stand-in starts before the first app is made (the app reads its
 * address at start), and each test begins on fresh data, with the demo account signed in unless [signedIn] is false.
 */
abstract class BackendTest(private val signedIn: Boolean = true) {
    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun startBackend() {
            TestSupport.backend
        }
    }

    protected val backend get() = TestSupport.backend
    protected val phone = "13800000000"

    @org.junit.Before
    fun freshBackend() {
        backend.reset()
        if (signedIn) {
            com.sysarel.library.utils.PreferenceCache.putToken(backend.tokenFor(phone))
            com.sysarel.library.utils.PreferenceCache.putPhone(phone)
        }
    }
}
