/*
 * Shows one on-demand video in a fragment: it reads the address from the "url" argument, builds a
 * single player with a state observer, and drives that player from the fragment lifecycle and two
 * taps. initView reads the address, builds a PlayerInfo holding the player, its observer and the
 * overlay views, then binds the texture view. The observer toggles the buffering layout, play icon
 * and progress bar as the player reports state, progress and errors. PlayerInfo.isPaused is the
 * shared flag that decides whether startPlayer and pausePlayer act: onResume and the play icon
 * start playback, onPause and a tap on the video pause it, and onDestroyView stops it.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.netease.neliveplayer.playerkit.sdk.LivePlayer
import com.netease.neliveplayer.playerkit.sdk.PlayerManager
import com.netease.neliveplayer.playerkit.sdk.VodPlayer
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver
import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig
import com.netease.neliveplayer.playerkit.sdk.model.CacheConfig
import com.netease.neliveplayer.playerkit.sdk.model.DataSourceConfig
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView
import com.netease.nim.zhenyu.R
import com.netease.player.ShortPlayerObserver
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import java.io.Serializable

class VideoFragment : BaseVMFragment<NoViewModel>() {


    /** 错误弹窗是否显示  */
    var isErrorShow = false

    /** 当前正在播放的视频地址  */
    private var videoUrl: String? = null
    private val TAG = "javaClass"

    companion object {
        /**
         * Stores the address under the "url" key, which initView reads back, so the key must match
         * in both places.
         */
        fun newInstance(videoUrl: String): VideoFragment {
            val videoFragment = VideoFragment()
            val bundle = Bundle()
            bundle.putString("url", videoUrl)
            videoFragment.arguments = bundle
            return videoFragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val bundle = arguments
        // Without arguments videoUrl stays null, and the player is built with that null address.
        if (null != bundle) {
            // videoUrl must be set before instantiatePlayerInfo runs, because that method passes
            // it to the player builder and to PlayerInfo.playURL.
            videoUrl = bundle.getString("url")
        }
        /*实例化播放器对象*/
        mPlayerInfo = instantiatePlayerInfo(PlayerInfo())
        /*初始化渲染的View*/
        mPlayerInfo?.advanceSingleTextureView = requireView().findViewById(R.id.live_texture)
        // These views are only attached when instantiatePlayerInfo returned non-null; with no
        // context mPlayerInfo stays null, and startPlayer, pausePlayer and stopPlayer then do
        // nothing because of their null checks.
        mPlayerInfo?.bufferLayout = requireView().findViewById(R.id.buffering_prompt)
        mPlayerInfo?.progressBar = requireView().findViewById(R.id.progress_bar)
        mPlayerInfo?.coverImage = requireView().findViewById(R.id.render_cover)
        mPlayerInfo?.playImage = requireView().findViewById(R.id.iv_play)
        // Binds the player to the texture view found above, so it must come after that lookup.
        mPlayerInfo?.vodPlayer?.setupRenderView(mPlayerInfo?.advanceSingleTextureView, VideoScaleMode.FULL)
    }

    /**
     * Null until initView runs, and it stays null when there was no context; every control method
     * checks it first.
     */
    private var mPlayerInfo: PlayerInfo? = null

    override fun initData() {
        super.initData()

    }

    override fun setListener() {
        /*屏幕点击监听*/
        requireView().findViewById<View>(R.id.live_texture).click {
            // A tap on the video only pauses; resuming needs the play icon, which pausePlayer
            // makes visible.
            pausePlayer()
        }
        /*播放按钮的点击监听*/
        requireView().findViewById<View>(R.id.iv_play).click {
            startPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause below; a second start call without a pause in between only logs,
        // because isPaused is already false.
        startPlayer()
    }

    override fun onPause() {
        super.onPause()
        pausePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Rewinds to the start and stops playback once the view is gone.
        stopPlayer()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video
    }

    /**
     * Groups the player, its observer and the overlay views so the fragment and the observer
     * callbacks share one reference; instantiatePlayerInfo fills the player fields and initView
     * fills the views.
     */
    class PlayerInfo : Serializable {
        /*播放器对象*/
        var vodPlayer: VodPlayer? = null
        var playerObserver: VodPlayerObserver? = null

        /*当前正在播放的视频地址*/
        var playURL: String? = null

        /*渲染的view*/
        var advanceSingleTextureView: AdvanceTextureView? = null

        /*封面图片*/
        var coverImage: ImageView? = null

        /*缓冲动画*/
        var bufferLayout: LinearLayout? = null
        var progressBar: ProgressBar? = null
        var playImage: ImageView? = null
        /**
         * True means the next startPlayer will call start; it begins true, pausePlayer and
         * stopPlayer set it, and startPlayer clears it.
         */
        var isPaused = false
    }


    /**
     * Returns null without building anything when there is no context; otherwise it configures and
     * builds the player for videoUrl, registers the observer, and fills and returns the given
     * PlayerInfo.
     */
    protected fun instantiatePlayerInfo(playerInfo: PlayerInfo): PlayerInfo? {
        if (context == null) {
            return null
        }
        val videoOptions = VideoOptions()
        // 50 × 1024 × 1024, the same value startPlayer reapplies; stopPlayer lowers it to 20 ×
        // 1024 × 1024.
        videoOptions.bufferSize = 50 * 1024 * 1024
        videoOptions.hardwareDecode = false
        videoOptions.bufferStrategy = VideoBufferStrategy.ANTI_JITTER //设置缓冲策略,抗抖动策略
        videoOptions.loopCount = -1 //循环播放次数


        videoOptions.isAccurateSeek = true //精确seek

        val dataSourceConfig = DataSourceConfig()
        dataSourceConfig.cacheConfig = CacheConfig(true, null)
        videoOptions.dataSourceConfig = dataSourceConfig

        //沿用PlayerSDK的播放器构造接口
        val videoPlayer = PlayerManager.buildVodPlayer(
            context,
            videoUrl,
            videoOptions
        )
        // The observer reads the mPlayerInfo field at callback time, not when it is created, so it
        // sees the value initView assigns after this method returns.
        val playerObserver: VodPlayerObserver = object : ShortPlayerObserver(0) {


            // Stops the player first. It shows a dialog only if none is open and the player is not
            // playing; isErrorShow stays true until the user confirms, so repeated errors do not
            // stack dialogs.
            override fun onError(code: Int, extra: Int) {
                Log.e(TAG,"player mCurrentPosition:${position} ,onError code:$code extra:$extra")
                stopPlayer()
                if (!isErrorShow) {
                    val vodPlayer = playerInfo.vodPlayer
                    if (null == vodPlayer || !vodPlayer.isPlaying) {
                        isErrorShow = true
                        // The cast requires the fragment to be attached to an activity when the
                        // error arrives.
                        val msgDialog = MessageDialog.Builder(activity as FragmentActivity)
                        msgDialog.setTitle("播放错误")
                            .setConfirm("确定")
                            .setMessage("错误码：$code")
                            .setListener(object : MessageDialog.OnListener {
                                // Clearing the flag lets a later error show a dialog again.
                                // Showing the play icon lets the user retry: stopPlayer left
                                // isPaused true, so startPlayer will call start.
                                override fun onConfirm(dialog: Dialog) {
                                    isErrorShow = false
                                    mPlayerInfo?.bufferLayout?.visibility = View.GONE
                                    mPlayerInfo?.playImage?.visibility = View.VISIBLE
                                }

                                override fun onCancel(dialog: Dialog) {}
                            })
                            .show()
                    }
                }
            }

            // The first frame is on screen, so the buffering layout shown during PREPARING and the
            // play icon are hidden.
            override fun onFirstVideoRendered() {
                Log.e(TAG, "onFirstVideoRendered,getPosition()->"+position)
                if (null != mPlayerInfo) {
                    if (null != mPlayerInfo!!.bufferLayout) mPlayerInfo!!.bufferLayout?.visibility = View.GONE
                    if (null != mPlayerInfo!!.playImage) mPlayerInfo!!.playImage?.visibility = View.GONE
                }
            }

            override fun onCurrentPlayProgress(
                currentPosition: Long,
                duration: Long,
                percent: Float,
                cachedPosition: Long
            ) {
                super.onCurrentPlayProgress(currentPosition, duration, percent, cachedPosition)
                // percent is truncated to an int for the bar. Secondary progress is the cached
                // share in percent; for example, cached 30000 of duration 120000 gives 25.
                mPlayerInfo?.progressBar?.progress = percent.toInt()
                // Skips the cached share while duration is still 0, which would otherwise divide
                // by zero.
                if (duration != 0L) {
                    mPlayerInfo?.progressBar?.secondaryProgress = (cachedPosition * 100 / duration).toInt()
                }
            }

            override fun onCompletion() {
                super.onCompletion()
            }

            override fun onStateChanged(stateInfo: StateInfo?) {

                // The local copy of the mutable field lets the null checks below smart-cast it.
                var mPlayerInfo = mPlayerInfo
                when (stateInfo?.state) {
                    LivePlayer.STATE.IDLE -> Log.d(
                        TAG,
                        "IDLE${position}"
                    )
                    LivePlayer.STATE.PREPARING -> {
                        Log.d(
                            TAG,
                            "PREPARING${position}"
                        )
                        // While the source loads, the buffering layout is shown and the play icon
                        // hidden; onFirstVideoRendered hides the layout again.
                        if (null != mPlayerInfo) {
                            if (null != mPlayerInfo.bufferLayout) mPlayerInfo.bufferLayout?.visibility = View.VISIBLE
                            if (null != mPlayerInfo.playImage) mPlayerInfo.playImage?.visibility = View.GONE
                        }
                    }
                    LivePlayer.STATE.PREPARED -> Log.d(
                        TAG,
                        "PREPARED${position}"
                    )
                    LivePlayer.STATE.PLAYING -> {
                        Log.d(
                            TAG,
                            "PLAYING${position}"
                        )
                        if (null != mPlayerInfo) {
                            if (null != mPlayerInfo.playImage) mPlayerInfo.playImage?.visibility = View.GONE
                        }
                    }
                    LivePlayer.STATE.PAUSED -> {
                        Log.d(
                            TAG,
                            "PAUSED${position}"
                        )
                        // Paused and stopped both bring back the play icon, the only control that
                        // resumes playback.
                        if (null != mPlayerInfo) {
                            if (null != mPlayerInfo.playImage) mPlayerInfo.playImage?.visibility = View.VISIBLE
                        }
                    }
                    LivePlayer.STATE.STOPPED -> {
                        Log.d(
                            TAG,
                            "STOPPED${position}"
                        )
                        if (null != mPlayerInfo) {
                            if (null != mPlayerInfo.playImage) mPlayerInfo.playImage?.visibility = View.VISIBLE
                        }
                    }
                    LivePlayer.STATE.ERROR -> {
                        Log.d(
                            TAG,
                            "ERROR${position}"
                        )
                    }
                    else -> {}
                }
            }


        }
        videoPlayer.setAutoRetryConfig(AutoRetryConfig()) //设置视频自动重试策略
        videoPlayer.registerPlayerObserver(playerObserver,true)

        playerInfo.apply {
            this.playURL = videoUrl
            this.vodPlayer = videoPlayer
            this.playerObserver = playerObserver
            // Starts as paused, so the first startPlayer, called from onResume, really calls
            // start.
            this.isPaused = true
        }

        return playerInfo
    }

    /**
     * 开始播放
     */
    private fun startPlayer() {
        if (null != mPlayerInfo) {
            // Acts only from a paused state, restoring the larger buffer and the sound that
            // pausePlayer or stopPlayer changed; otherwise it just logs.
            if (mPlayerInfo!!.isPaused) {
                mPlayerInfo!!.vodPlayer?.setBufferSize(50 * 1024 * 1024)
                mPlayerInfo!!.vodPlayer?.setMute(false)
                mPlayerInfo!!.vodPlayer?.start()
                mPlayerInfo!!.isPaused = false
            } else {
                Log.i(TAG, "mPlayerInfo = $mPlayerInfo")
            }
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayer() {
        if (null != mPlayerInfo) {
            // The play icon is shown on every call, even when already paused, so it stays visible
            // after each tap.
            if (null != mPlayerInfo!!.playImage) mPlayerInfo!!.playImage?.visibility = View.VISIBLE
            if (!mPlayerInfo!!.isPaused) {
                mPlayerInfo!!.vodPlayer?.setMute(true)
                mPlayerInfo!!.vodPlayer?.pause()
                mPlayerInfo!!.isPaused = true
            }
        }
    }

    /**
     * 停止播放
     */
    fun stopPlayer() {
        // Lowers the buffer, rewinds to 0, mutes, pauses and sets isPaused before stop, so a later
        // startPlayer passes its isPaused check and reapplies the larger buffer.
        if (null != mPlayerInfo) {
            mPlayerInfo!!.vodPlayer?.setBufferSize(20 * 1024 * 1024)
            mPlayerInfo!!.vodPlayer?.seekTo(0L)
            mPlayerInfo!!.vodPlayer?.setMute(true)
            mPlayerInfo!!.vodPlayer?.pause()
            mPlayerInfo!!.isPaused = true
            mPlayerInfo!!.vodPlayer?.stop()
        }
    }
}
