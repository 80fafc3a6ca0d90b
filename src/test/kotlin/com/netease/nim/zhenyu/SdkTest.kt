package com.netease.nim.zhenyu

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.ui.activity.OptimizationDetailsActivity
import com.sysarel.library.net.BaseApi
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SdkTest : BackendTest() {
    @Before
    fun clearEngineCalls() {
        NativePlayerEngine.calls.clear()
    }

    /** A product's video plays through the player kit, NELivePlayerImpl, MediaPlayerCore and the engine. */
    @Test
    fun productVideoPlaysThroughThePlayerCore() {
        val url = BaseApi.BASE_URL + "files/clip.mp4"
        val bean = Gson().fromJson("""{"goodsName":"茶","goodsPrice":9.9,"videoInfo":{"shdMp4Url":"$url"}}""", GoodBean::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), OptimizationDetailsActivity::class.java)
            .putExtra("content", bean)
        val activity = Robolectric.buildActivity(OptimizationDetailsActivity::class.java, intent).setup().get()
        TestSupport.waitUntil { "start" in NativePlayerEngine.calls }

        // GSLB is asked on this server; the origin URL is kept, its rules reach the engine before prepare
        assertEquals(1, backend.requests("neliveplayer/gslb/getpullurl").size)
        assertEquals(
            listOf("setDataSource $url", "setAnalyzeDuration 5", "setAnalyzeDuration 3", "setBufferTime 3000", "prepareAsync", "start"),
            NativePlayerEngine.calls.filter { it != "setup" }
        )
        // the first frame hides the buffering prompt; progress runs over the clip
        val video = activity.supportFragmentManager.fragments.mapNotNull { it.view }.first { it.findViewById<View>(R.id.progress_bar) != null }
        assertEquals(View.GONE, video.findViewById<View>(R.id.buffering_prompt).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(20, video.findViewById<ProgressBar>(R.id.progress_bar).progress)
        // the first frame's report goes to the statistics address on this server
        TestSupport.waitUntil { backend.requests("neliveplayer/statistics").isNotEmpty() }
    }
}
