/*
 * Shadows the engine's native methods with a clock simulated on the main looper. native_setup
 * keeps the handle that every event passes back through postEventFromNative. _prepareAsync posts
 * the preparation events on a later looper turn, and _start schedules the end runnable. While
 * playing, position is derived from startedAt; otherwise it is the stored position, so pause, stop
 * and seek keep both fields in step. A start is ignored until the prepared events have run.
 */
package com.netease.nim.zhenyu

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.netease.neliveplayer.core.NEMediaPlayerEngine
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Stand-in for the player's native engine (libneliveplayer, a decoder and renderer this build does not
 * carry), behind the first commit's NEMediaPlayerEngine: registered for every test in
 * robolectric.properties. It reports what the native engine reports through postEventFromNative:
 * the video size and MEDIA_PREPARED on prepareAsync, the first frame (MEDIA_INFO 3, 408) on start,
 * and MEDIA_PLAYBACK_COMPLETE at the end of a clip of CLIP_MS, after the "loop" option's repeats.
 */
@Implements(NEMediaPlayerEngine::class)
class NativePlayerEngine {
    companion object {
        const val CLIP_MS = 15000L

        /** Every engine call made, in order, as "name" or "name arg" (for tests). */
        @JvmField
        val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    }

    @RealObject
    private lateinit var engine: NEMediaPlayerEngine
    /**
     * Handle from native_setup; it stays null until then, and every post passes it back unchanged.
     */
    private var weak: Any? = null
    private val handler = Handler(Looper.getMainLooper())
    private var url: String? = null
    /**
     * Repeats from the "loop" option: a negative value repeats forever and 0 plays once.
     */
    private var loops = 0L
    private var played = 0L
    private var prepared = false
    private var playing = false
    /**
     * Zero means playback has not started since setup or stop, which _start uses to send the
     * first-frame events only once.
     */
    private var startedAt = 0L
    private var position = 0L

    /**
     * With loops = 2, the clip restarts twice (played becomes 1, then 2) and completes at the
     * third end.
     */
    private val end = Runnable {
        if (!playing) return@Runnable
        if (loops < 0 || played < loops) {
            played++
            startedAt = SystemClock.uptimeMillis()
            position = 0
            scheduleEnd()
        } else {
            playing = false
            position = CLIP_MS
            post(2, 0, 0)
        }
    }

    private fun post(what: Int, arg1: Int, arg2: Int) {
        ReflectionHelpers.callStaticMethod<Any>(
            NEMediaPlayerEngine::class.java, "postEventFromNative",
            ClassParameter.from(Any::class.java, weak),
            ClassParameter.from(Int::class.javaPrimitiveType, what),
            ClassParameter.from(Int::class.javaPrimitiveType, arg1),
            ClassParameter.from(Int::class.javaPrimitiveType, arg2),
            ClassParameter.from(Any::class.java, null)
        )
    }

    private fun scheduleEnd() {
        handler.removeCallbacks(end)
        // The delay is the rest of the clip, so at position 6000 it fires after 9000 ms; removing
        // first keeps a single end pending.
        handler.postDelayed(end, CLIP_MS - position)
    }

    @Implementation
    protected fun native_setup(weakThis: Any, listenerContext: Long) {
        weak = weakThis
        ReflectionHelpers.setField(engine, "mNativeMediaPlayer", 1L)
        calls.add("setup")
    }

    @Implementation
    protected fun _setDataSource(path: String?, keys: Array<String>?, values: Array<String>?) {
        url = path
        calls.add("setDataSource $path")
    }

    @Implementation
    protected fun _setOption(category: Int, name: String, value: Long) {
        if (name == "loop") loops = value
    }

    @Implementation
    fun _setAnalyzeDuration(duration: Int) {
        calls.add("setAnalyzeDuration $duration")
    }

    @Implementation
    protected fun _setBufferTime(time: Int) {
        calls.add("setBufferTime $time")
    }

    @Implementation
    protected fun _prepareAsync() {
        calls.add("prepareAsync")
        // Posted rather than run inline, so prepared becomes true and the events arrive only after
        // prepareAsync returns.
        handler.post {
            prepared = true
            post(5, 720, 1280)
            post(1, 0, 0)
        }
    }

    @Implementation
    protected fun _start() {
        calls.add("start")
        // The call is recorded even when it is ignored.
        if (!prepared || playing) return
        val first = startedAt == 0L
        playing = true
        // Backdating startedAt resumes playback from the paused or sought position.
        startedAt = SystemClock.uptimeMillis() - position
        scheduleEnd()
        if (first) {
            post(200, 3, 0)
            post(408, 0, 0)
        }
    }

    private fun halt(name: String) {
        calls.add(name)
        // The position is read before playing is cleared, because _getCurrentPosition uses the
        // clock only while playing.
        if (playing) position = _getCurrentPosition()
        playing = false
        handler.removeCallbacks(end)
    }

    @Implementation
    protected fun _pause() = halt("pause")

    @Implementation
    protected fun _stop() {
        halt("stop")
        prepared = false
        // Clearing startedAt makes the next start after a new prepare send the first-frame events
        // again.
        position = 0
        startedAt = 0
    }

    @Implementation
    protected fun _release() = halt("release")

    @Implementation
    protected fun _seekTo(msec: Long) {
        // Out-of-range seeks are clamped: -5 becomes 0 and 20000 becomes 15000. When not playing,
        // only position changes, and the next start picks it up.
        position = msec.coerceIn(0, CLIP_MS)
        if (playing) {
            startedAt = SystemClock.uptimeMillis() - position
            scheduleEnd()
        }
        post(4, 0, 0)
    }

    @Implementation
    protected fun _getCurrentPosition(): Long =
        if (playing) (SystemClock.uptimeMillis() - startedAt).coerceAtMost(CLIP_MS) else position

    @Implementation
    protected fun _getDuration(): Long = if (prepared) CLIP_MS else 0

    @Implementation
    protected fun _getPlayableDuration(): Long = if (prepared) CLIP_MS else 0

    @Implementation
    fun isPlaying(): Boolean = playing
}
