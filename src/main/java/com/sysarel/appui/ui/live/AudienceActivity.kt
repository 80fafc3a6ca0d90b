/*
 * Viewer screen for one live stream. The LiveVideoBean passed through start fills the header in
 * initView, and initData builds a low-latency player on the stream's pull URL. A single observer
 * turns player events into the status text. The follow button toggles the follow state through
 * VideoViewModel and relabels itself from the reply. onDestroy unregisters that observer, stops
 * the player and drops it.
 */
package com.sysarel.appui.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.netease.neliveplayer.playerkit.sdk.LivePlayer
import com.netease.neliveplayer.playerkit.sdk.PlayerManager
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.LiveVideoBean
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import kotlinx.android.synthetic.main.activity_audience.*

/**
 * 观众端：拉流观看直播
 */
class AudienceActivity : BaseVMActivity<VideoViewModel>() {

    // Set from the intent in initView; initData returns without building a player while it is
    // null.
    private var live: LiveVideoBean? = null
    private var player: LivePlayer? = null

    // Every callback works only through tv_status. PREPARING shows the loading text, the first
    // rendered frame hides it, and both an error and completion show the ended text.
    private val playerObserver = object : VodPlayerObserver {
        override fun onFirstVideoRendered() {
            tv_status.visibility = View.GONE
        }

        override fun onError(code: Int, extra: Int) {
            tv_status.visibility = View.VISIBLE
            tv_status.text = "直播已结束"
        }

        override fun onCompletion() {
            tv_status.visibility = View.VISIBLE
            tv_status.text = "直播已结束"
        }

        override fun onStateChanged(stateInfo: StateInfo?) {
            if (stateInfo?.state == LivePlayer.STATE.PREPARING) {
                tv_status.visibility = View.VISIBLE
                tv_status.text = "加载中..."
            }
        }

        override fun onCurrentPlayProgress(currentPosition: Long, duration: Long, percent: Float, cachedPosition: Long) {
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_audience

    override fun initView(savedInstanceState: Bundle?) {
        live = intent.getParcelableExtra(EXTRA_LIVE)
        val bean = live
        // Without a bean there is nothing to show or play, so the screen closes. live also stays
        // null, which makes initData return early.
        if (bean == null) {
            finish()
            return
        }
        tv_name.text = bean.customerName
        tv_title.text = bean.channelName
        tv_look_num.text = "${bean.lookNum}人观看"
        // A flagFollow above 0 means the viewer follows this host.
        tv_follow.text = if (bean.flagFollow > 0) "已关注" else "关注"
        if (!TextUtils.isEmpty(bean.customerHead)) {
            ImageLoaderUtil.getInstance().loadUserHeadImage(this, bean.customerHead, iv_head)
        }
        tv_close.click { finish() }
        tv_follow.click {
            bean.customerId?.let { id ->
                viewModel.switchFollowState(id, {
                    it.msg?.let { msg -> toast(msg) }
                    bean.flagFollow = if (it.msg?.contains("取消") == true) 0 else 1
                    tv_follow.text = if (bean.flagFollow > 0) "已关注" else "关注"
                })
            }
        }
    }

    override fun initData() {
        val bean = live ?: return
        // 优先 rtmp 拉流地址，没有时用 hls
        val url = if (TextUtils.isEmpty(bean.rtmpPullUrl)) bean.hlsPullUrl else bean.rtmpPullUrl
        val options = VideoOptions()
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY
        options.hardwareDecode = false
        // Passing true registers the observer; onDestroy makes the same call with false to remove
        // it. The player is kept in a field so onDestroy can stop it.
        player = PlayerManager.buildLivePlayer(this, url, options).also {
            it.registerPlayerObserver(playerObserver, true)
            it.setupRenderView(live_texture, VideoScaleMode.FULL)
            it.start()
        }
    }

    override fun onDestroy() {
        // player is null when initData returned early, and the safe calls then skip both steps.
        player?.registerPlayerObserver(playerObserver, false)
        player?.stop()
        player = null
        super.onDestroy()
    }

    companion object {
        /**
         * The same key is written by start and read back in initView.
         */
        private const val EXTRA_LIVE = "live"

        /**
         * initView reads the bean back with getParcelableExtra under EXTRA_LIVE.
         */
        fun start(context: Context, live: LiveVideoBean) {
            val intent = Intent(context, AudienceActivity::class.java)
            intent.putExtra(EXTRA_LIVE, live)
            context.startActivity(intent)
        }
    }
}
