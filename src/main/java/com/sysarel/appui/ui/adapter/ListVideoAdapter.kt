/*
 * Drives a full-screen vertical short-video feed: each bound item gets one video-on-demand player,
 * built once and stored in the item's playerInfo so later binds reuse it. Only the page at
 * mCurrentPosition plays unmuted; cachePlayer keeps the players one page away prepared and stops
 * those two pages away. Player observer callbacks update the buffering prompt, play icon, progress
 * bar and music button, and track how far the current video has been watched. Play and pause
 * changes go out as a broadcast Intent. Callers move playback with setCurrentPosition,
 * pauseCurPlayer and resumePlayer, and reset everything with stopAllVideo.
 */
package com.sysarel.appui.ui.adapter

import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.neliveplayer.playerkit.core.view.IRenderView
import com.netease.neliveplayer.playerkit.sdk.LivePlayer
import com.netease.neliveplayer.playerkit.sdk.PlayerManager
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
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadHeadImg
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.ui.fragment.HomeVideosFragment
import com.sysarel.appui.ui.fragment.HomeVideosFragment.PlayerInfo
import com.sysarel.appui.ui.widget.MusicButton
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import java.text.SimpleDateFormat
import java.util.Date

class ListVideoAdapter(layoutId:Int, data: List<HomeVideoBean?>) : BaseQuickAdapter<HomeVideoBean?, BaseViewHolder>(layoutId, data) {
    val TAG = ListVideoAdapter::class.java.getSimpleName()

    /**
     * The pattern must match HomeVideoBean.createTime exactly, because convert parses that field
     * with it.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 上一次的位置
     */
    internal var mLastPosition = -1

    /**
     * 本次播放的位置
     */
    var mCurrentPosition = 0

    /**
     * 当前播放的视频的播放进度
     */
    internal var mWatchPercent = 0f

    /**
     * 当前正在播放PlayerInfo
     */
    private var mPlayerInfo: HomeVideosFragment.PlayerInfo? = null

    /**
     * 是否为第一次初始化
     */
    private var isFirstInit = true

    /**
     * Set by stopAllVideo; while it is true, the next player built on the tag-2 or later-init path
     * stays paused, and the flag is then cleared.
     */
    private var isReLogin = false
    /**
     * Only the value 2 lets the very first player built start on its own; with any other value
     * that player is left paused.
     */
    private var tag = 2

    /**
     * 展示播放错误dialog
     */
    internal  var isErrorShow = false


    /**
     * Adds only logging of the payloads; binding itself is left to the base adapter.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        Log.i(TAG,"onBindViewHolder: $payloads")

    }
    /**
     * When false, convert hides the ll_gift block on every item it binds.
     */
    private var isAdd = true
    fun setAddStatus(isAdd :Boolean){
        this.isAdd = isAdd
    }

    /**
     * Must be called before the first player is built to change whether it starts on its own.
     */
    fun setTag(tag: Int) {
        this.tag = tag
    }

    /**
     * Binds one page; the player is created only while item.playerInfo is still null, so rebinding
     * the same item keeps its existing player.
     */
    override fun convert(helper: BaseViewHolder, item: HomeVideoBean?) {
        if (item == null) {
            return
        }
        // Changes the existing layout params in place so each item is as tall as the list and
        // fills one page.
        val linearLayoutParams =helper.itemView.layoutParams
        linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val view1 = helper.itemView.findViewById<ImageView>(R.id.render_cover)

        if (item.playerInfo==null){
            // instantiatePlayerInfo already stores the result on the data item, which is why the
            // code below can read item.playerInfo.
            val playerInfo =
                instantiatePlayerInfo(
                helper.layoutPosition, PlayerInfo())
            val mPlayerView = helper.itemView.findViewById<AdvanceTextureView>(R.id.live_texture)
            val bufferLayout = helper.itemView.findViewById<LinearLayout>(R.id.buffering_prompt)
            val playImg =helper.itemView.findViewById<ImageView>(R.id.iv_play)
            val pr = helper.itemView.findViewById<ProgressBar>(R.id.progressBar)
            // Reads the pause state from whatever item sits at this holder's position when the
            // click happens, then toggles between resume and pause.
            mPlayerView.setOnClickListener {
                if (mData?.get(helper.layoutPosition)?.playerInfo?.isPaused == true) {
                    resumePlayer()
                } else {
                    pausePlayerInfo(helper.layoutPosition)
                }
            }
            playImg.setOnClickListener { resumePlayer() }
            pr.progress = 0
            playImg.visibility = View.GONE
            playerInfo.advanceSingleTextureView = mPlayerView
            playerInfo.bufferLayout = bufferLayout
            playerInfo.progressBar = pr
            playerInfo.coverImage = view1
            playerInfo.playImage = playImg
            playerInfo.mscBtn = helper.itemView.findViewById(R.id.music_btn)
            playerInfo.follow = helper.itemView.findViewById(R.id.iv_add)
            // The player was built before the texture view was stored, so the render view is
            // attached here; it starts muted and onFirstVideoRendered unmutes only the current
            // page.
            if (playerInfo.vodPlayer != null) {
                playerInfo.vodPlayer!!.setupRenderView(mPlayerView as IRenderView, VideoScaleMode.FULL)
            }
            if (playerInfo.vodPlayer != null) {
                playerInfo.vodPlayer!!.setMute(true)
            }
            if (playerInfo.mscBtn != null) {
                playerInfo.mscBtn!!.stopMusic()
            }
        }
        // Keeps mPlayerInfo pointing at the current page's player whenever that page is bound
        // again.
        if (mCurrentPosition == helper.layoutPosition) {
            mPlayerInfo = item.playerInfo
        }
        val bean = item.videoBean
        if (bean != null) {
            val customImage = helper.itemView.findViewById<ImageView>(R.id.iv_head)
            val username = helper.itemView.findViewById<TextView>(R.id.tv_suername)
            val zan = helper.itemView.findViewById<ImageView>(R.id.zan_img)
            val shareImg = helper.itemView.findViewById<ImageView>(R.id.share_img)
            val zanCount = helper.itemView.findViewById<TextView>(R.id.zan_count)
            val commentCount = helper.itemView.findViewById<TextView>(R.id.comment_count)
            val shareCount = helper.itemView.findViewById<TextView>(R.id.share_count)
            item.videoBean?.snapshotUrl?.let { loadPNG(view1, it) }
            customImage.loadHeadImg(bean.customerHead)
            val musicBtn = helper.itemView.findViewById<MusicButton>(R.id.music_btn)
            musicBtn.loadHeadImg(bean.customerHead)
            username.text = bean.customerName
            zanCount.text = bean.likeNum.toString()
            commentCount.text = bean.evaluateNum.toString()
            val mVideoTitle = helper.itemView.findViewById<TextView>(R.id.videoTitle)
            mVideoTitle.text = "@" + bean.customerName
            val mVideoBriefT = helper.itemView.findViewById<TextView>(R.id.videoBrief)
            mVideoBriefT.text = bean.videoDescription
            // SimpleDateFormat.parse throws ParseException if createTime does not fit the pattern,
            // and that exception leaves convert.
            val createData: Date = sdf.parse(bean.createTime)
            val time = getTimeSpanByNow(createData.time)
            val mVideoTimeT = helper.itemView.findViewById<TextView>(R.id.timeBefore)
            mVideoTimeT.text = time
            val mVideoTitleT = helper.itemView.findViewById<TextView>(R.id.videoTitle)
            // Selecting these text views lets them scroll, if their layout uses marquee
            // ellipsizing.
            mVideoTitleT.isSelected = true
            val mVideoAudioSrc = helper.itemView.findViewById<TextView>(R.id.audioSrc)
            mVideoAudioSrc.isSelected = true
            // The follow view is held only in playerInfo; it is hidden when flagFollow is
            // positive.
            if (item.playerInfo != null) {
                if (item.playerInfo!!.follow != null) {
                    item.playerInfo!!.follow!!.visibility = if (bean.flagFollow > 0) View.INVISIBLE else View.VISIBLE
                }
            }
            zan.setImageResource(if (bean.flagLike > 0) R.drawable.ic_zan_red else R.drawable.ic_zan_while)
            val lin_shop = helper.itemView.findViewById<LinearLayout>(R.id.ll_shop)
            // The shop row is shown only when the bean has a shopId.
            lin_shop.visibility = if (bean.shopId.isEmpty()) View.GONE else View.VISIBLE
        }
        if (!isAdd){
            val llGift = helper.itemView.findViewById<LinearLayout>(R.id.ll_gift)
            llGift.visibility = View.GONE
        }

        // Registers child clicks; the events go to the adapter's item-child click listener, which
        // receives the view id.
        helper.addOnClickListener(2131297372)
            .addOnClickListener(2131297320)
            .addOnClickListener(R.id.ll_zan)
            .addOnClickListener(R.id.ll_comment)
            .addOnClickListener(2131297635)
            .addOnClickListener(2131297636)
            .addOnClickListener(2131297597)
    }

    /**
     * Uses integer division from the largest unit down. For example, a span of 90,000 ms gives
     * 90000/60000 = 1, so the result is the one-minute label. A span of 26 hours gives 1 day. Any
     * span of three days or more gets the fixed three-day label. A span under one second, or a
     * negative span from a future timestamp, falls through to the just-now label.
     */
    private fun getTimeSpanByNow(timeStamp: Long): String {
        var timeSpanStr: String
        val now: Long = Date().time
        val timeSpan: Long = now - timeStamp
        if (timeSpan / (3 * 24 * 60 * 60 * 1000) > 0) {
            timeSpanStr = "3天前"
        } else if (timeSpan / (24 * 60 * 60 * 1000) > 0) {
            timeSpanStr = (timeSpan / (24 * 60 * 60 * 1000)).toString() + "天前"
        } else if (timeSpan / (60 * 60 * 1000) > 0) {
            timeSpanStr = (timeSpan / (60 * 60 * 1000)).toString() + "小时前"
        } else if (timeSpan / (60 * 1000) > 0) {
            timeSpanStr = (timeSpan / (60 * 1000)).toString() + "分钟前"
        } else if (timeSpan / 1000 > 0) {
            timeSpanStr = (timeSpan / 1000).toString() + "秒钟前"
        } else {
            timeSpanStr = "刚刚"
        }
        return timeSpanStr
    }


    /**
     * 创建指定位置的点播 Player 并绑定到 PlayerInfo
     */
    protected fun instantiatePlayerInfo(position: Int, playerInfo: PlayerInfo): PlayerInfo {
        Log.i(TAG, "instantiatePlayerInfo $position")
        // Builds a looping, software-decoded player with a 50 MB buffer; startPlayer and
        // stopPlayer later change the buffer size at run time.
        val options = VideoOptions()
        options.bufferSize = 50 * 1024 * 1024
        options.hardwareDecode = false
        options.bufferStrategy = VideoBufferStrategy.ANTI_JITTER
        options.loopCount = -1
        //启用精确seek到达指定播放位置
        options.isAccurateSeek = true
        val config = DataSourceConfig()
        config.cacheConfig = CacheConfig(true, null)

        options.dataSourceConfig = config

        // The URL comes from the item's shdMp4Url; the player is built even when that URL is null.
        val player =
            PlayerManager.buildVodPlayer(mContext, mData?.get(position)?.videoBean?.shdMp4Url, options)
        val playerObserver: VodPlayerObserver =
            object : ShortPlayerObserver(position) {

                // Stops this page's player. The dialog appears only if no error dialog is open and
                // the current page's player is not playing, so errors from preloaded neighbours
                // stay silent while the current video plays.
                override fun onError(code: Int, extra: Int) {
                    Log.e(
                        TAG,
                        "player mCurrentPosition:$position ,onError code:$code extra:$extra"
                    )
                    stopPlayer(mData?.get(position)?.playerInfo)

                    if (!isErrorShow && mData?.get(mCurrentPosition)?.playerInfo?.vodPlayer?.isPlaying != true) {
                        isErrorShow = true

                        MessageDialog.Builder(mContext as FragmentActivity)
                            .setTitle("播放错误")
                            .setConfirm("确定")
                            .setMessage("错误码：$code")
                            .setListener(object: MessageDialog.OnListener {
                                override fun onConfirm(dialog: Dialog?) {
                                    isErrorShow = false
                                    // Looks up the page that is current when the user confirms,
                                    // which may differ from the page that failed; the music button
                                    // stopped is the failing player's own.
                                    val info = mData.get(mCurrentPosition)?.playerInfo
                                    if (info != null) {
                                        info.bufferLayout?.visibility = View.GONE
                                    }
                                    info?.playImage?.visibility = View.VISIBLE
                                    playerInfo.mscBtn?.stopMusic()
                                }
                                /**
                                 * 对话框取消事件回调
                                 */
                                override fun onCancel(dialog: Dialog?) {}
                            })
                            .show()
                    }

                }

                // Runs when the first frame is drawn; the render view is attached again so the
                // player draws into this page's texture view.
                override fun onFirstVideoRendered() {
                    //视频已开始播放
                    Log.e(
                        TAG,
                        "onFirstVideoRendered，mCurrentPosition->$mCurrentPosition,getPosition()->${getPosition()}"
                    )
                    val info = mData?.get(getPosition())?.playerInfo
                    if (info != null) {
                        info.bufferLayout?.visibility =
                            View.GONE
                    }

                    info?.playImage?.visibility = View.GONE
                    playerInfo.mscBtn?.playMusic()
                    if (info != null) {
                        info.vodPlayer?.setupRenderView(info.advanceSingleTextureView as IRenderView?, VideoScaleMode.FULL)
                    }
                    // Only the current page is unmuted; any other page is paused right away, so a
                    // preloaded neighbour shows its first frame and then waits.
                    if (mCurrentPosition == getPosition()) {
                        if (info != null) {
                            info.vodPlayer?.setMute(false)
                        }
                        // If the user paused before the first frame appeared, the pause is applied
                        // again so that rendering does not undo it.
                        if (mData?.get(getPosition())?.playerInfo != null && mData?.get(
                                getPosition()
                            )?.playerInfo?.isPaused!!
                        ) {
                            pausePlayerInfo(getPosition())
                        }
                    } else {
                        pausePlayerInfo(getPosition())
                    }
                }

                // The integer part of percent becomes the progress bar value; the cached share is
                // derived the same way, so 3,000 ms cached of 12,000 ms gives 25.
                override fun onCurrentPlayProgress(
                    current: Long,
                    duration: Long,
                    percent: Float,
                    cachedPosition: Long
                ) {
                    super.onCurrentPlayProgress(current, duration, percent, cachedPosition)
                    val info = mData?.get(getPosition())?.playerInfo
                    if (info != null) {
                        info.progressBar?.progress = percent.toInt()
                        if (duration != 0L) {
                            info.progressBar?.secondaryProgress = (cachedPosition * 100 / duration).toInt()
                        }
                    }

                    // The watched check always uses the current page's item, whichever player sent
                    // the callback.
                    val item = getItem(mCurrentPosition)
                    if (item?.videoBean?.isHasWatched == true) {
                        return
                    }
                    // Moving to another position resets the running maximum to the first percent
                    // reported for the new video.
                    if (mCurrentPosition != mLastPosition) {
                        mLastPosition = mCurrentPosition
                        mWatchPercent = percent
                        return
                    }
                    if (mWatchPercent < percent) {
                        mWatchPercent = percent
                    } else {
                        item?.videoBean?.isHasWatched = true
                        notifyVideoPlayerStateChanged(false, mCurrentPosition)
                    }
                }

                // When a video finishes and a next item exists, the listener is asked to turn the
                // page; nothing happens on the last item.
                override fun onCompletion() {
                    super.onCompletion()
                    if (position < mData!!.size - 1) {
                        if (listener != null) {
                            listener!!.onNextPage(position)
                        }
                    }
                }

                // Returns on an empty list because every branch below reads mData at
                // getPosition().
                override fun onStateChanged(stateInfo: StateInfo?) {
                    if (mData!!.size == 0) {
                        return
                    }
                    val info = mData?.get(getPosition())?.playerInfo

                    when (stateInfo?.state) {
                        LivePlayer.STATE.ERROR -> Log.d(
                            TAG,
                            "ERROR$position"
                        )

                        LivePlayer.STATE.IDLE -> Log.d(
                            TAG,
                            "IDLE$position"
                        )

                        LivePlayer.STATE.PREPARED -> Log.d(
                            TAG,
                            "PREPARED$position"
                        )

                        LivePlayer.STATE.PREPARING -> {
                            Log.d(
                                TAG,
                                "PREPARING$position"
                            )
                            info?.playImage?.visibility = View.GONE
                            // Preparing and playing both hide the play icon and start the music
                            // button animation of the player that sent the callback.
                            playerInfo.mscBtn?.playMusic()
                        }

                        LivePlayer.STATE.PLAYING -> {
                            Log.d(
                                TAG,
                                "PLAYING$position"
                            )
                            info?.playImage?.visibility = View.GONE
                            playerInfo.mscBtn?.playMusic()
                        }

                        LivePlayer.STATE.PAUSED -> {
                            Log.d(
                                TAG,
                                "PAUSED$position"
                            )
                            // Paused and stopped both stop that player's music button.
                            playerInfo.mscBtn?.stopMusic()
                        }

                        LivePlayer.STATE.STOPPED -> {
                            Log.d(
                                TAG,
                                "STOPPED$position"
                            )
                            playerInfo.mscBtn?.stopMusic()
                        }

                        else -> {
                        }
                    }


                }
            }
        // Sets the retry config and registers the observer before start() runs, so the observer
        // receives the player's callbacks from the start.
        player.setAutoRetryConfig(AutoRetryConfig())
        player.registerPlayerObserver(playerObserver, true)
        Log.i(
            TAG,
            "play start,instantiatePlayerInfo position" + position + "，vodPlayer" + player
        )

        // A player starts on its own only when tag is 2 or the first player has already been
        // built, isReLogin is false, and this is the current page. Example: with tag 1, the first
        // player built is left paused and isFirstInit is cleared, so the next player built for the
        // current page does start.
        if (tag == 2 || !isFirstInit) {
            if (!isReLogin) {
                if (position == mCurrentPosition) {
                    //当前页面位置和播放位置 一致
                    if (position == mCurrentPosition) {
                        // Starts this player, then prepares or stops its neighbours and announces
                        // playback.
                        player.start()
                        cachePlayer(position)
                        notifyVideoPlayerStateChanged(true, position)
                    }
                } else {
                    isReLogin = false
                    isFirstInit = false
                    playerInfo.isPaused = true
                }
            } else {
                isReLogin = false
                isFirstInit = false
                playerInfo.isPaused = true
            }
        } else {
            isFirstInit = false
            playerInfo.isPaused = true
        }
        // Stores the player and its observer on the item; from now on convert, the observers and
        // the control methods all find the player through mData.
        playerInfo.playURL = mData?.get(position)?.videoBean?.shdMp4Url
        playerInfo.vodPlayer = player
        playerInfo.playerObserver = playerObserver
        playerInfo.position = position
        mData?.get(position)?.playerInfo = playerInfo
        return playerInfo
    }


    /**
     * 暂停对应的点播 Player
     */
    internal fun pausePlayerInfo(position: Int) {
        // Positions past the end of the list are ignored.
        if (position >= (mData?.size ?: 0)) {
            return
        }
        val playerInfo = mData?.get(position)?.playerInfo
        if (playerInfo != null && playerInfo.vodPlayer != null) {
            // Shows the play icon, mutes the player and pauses it; the broadcast is sent only when
            // the paused page is the current one.
            playerInfo.playImage?.visibility = View.VISIBLE
            playerInfo.mscBtn?.stopMusic()
            playerInfo.vodPlayer!!.setMute(true)
            playerInfo.vodPlayer!!.pause()
            playerInfo.isPaused = true
            Log.i(TAG, "play pause,pausePlayerInfo position $position")
            if (position == mCurrentPosition) {
                notifyVideoPlayerStateChanged(false, position)
            }
        }
    }

    /**
     * 暂停当前的播放器
     */
    fun pauseCurPlayer() {
        pausePlayerInfo(mCurrentPosition)
    }

    /**
     * Does nothing if mCurrentPosition is past the end of the list; otherwise it takes the current
     * page's player and starts it through startPlayer.
     */
    fun resumePlayer() {
        if (mData?.size!! <= mCurrentPosition) {
            return
        }
        mPlayerInfo = mData?.get(mCurrentPosition)?.playerInfo
        startPlayer(mPlayerInfo)
    }

    /**
     * Starts only a player marked paused. It raises the buffer back to 50 MB, unmutes, starts and
     * broadcasts; a player that is not marked paused is left as it is.
     */
    private fun startPlayer(playerInfo: PlayerInfo?) {
        if (playerInfo != null) {
            if (playerInfo.isPaused) {
                Log.i(TAG, "play start,transformPage position = $mCurrentPosition")
                playerInfo.vodPlayer?.setBufferSize(50 * 1024 * 1024)
                playerInfo.vodPlayer?.setMute(false)
                playerInfo.vodPlayer?.start()
                playerInfo.isPaused = false
                notifyVideoPlayerStateChanged(true, mCurrentPosition)
            } else {
                Log.i(TAG, "mPlayerInfo = $mPlayerInfo")
            }
        }
    }

    /**
     * Shrinks the buffer, rewinds, mutes, pauses and then stops the player. isPaused is set to
     * true so that startPlayer will start this player again when its page becomes current.
     */
    fun stopPlayer(playerInfo: PlayerInfo?) {
        if (playerInfo != null) {
            playerInfo.vodPlayer?.setBufferSize(20 * 1024 * 1024)
            playerInfo.vodPlayer?.seekTo(0)
            playerInfo.vodPlayer?.setMute(true)
            playerInfo.vodPlayer?.pause()
            playerInfo.isPaused = true
            playerInfo.vodPlayer?.stop()
        }
    }

    /**
     * 停止当前播放并重置播放状态
     */
    fun stopAllVideo() {
        mWatchPercent = 0f
        mLastPosition = -1
        isFirstInit = true
        isReLogin = true
        stopPlayer(mPlayerInfo)
        mPlayerInfo?.vodPlayer = null
    }

    /**
     * Changing to the same position does nothing. Otherwise the old player is stopped, the new
     * page's player is started and its neighbours are cached; currentPosition must be a valid
     * index in mData.
     */
    fun setCurrentPosition(currentPosition: Int) {
        if (mCurrentPosition != currentPosition) { //位置不一致
            stopPlayer(mPlayerInfo)
            mCurrentPosition = currentPosition
            mPlayerInfo = mData?.get(mCurrentPosition)?.playerInfo
            startPlayer(mPlayerInfo)
            cachePlayer(mCurrentPosition)
        }
    }

    /**
     * 延迟播放
     */
    private fun initPlayer(playerInfo: PlayerInfo?) {
        if (playerInfo != null) {
            playerInfo.vodPlayer?.setBufferSize(20 * 1024 * 1024)
            playerInfo.vodPlayer?.seekTo(0)
            playerInfo.vodPlayer?.initPlayer()
        }
    }

    /**
     * 缓存其他页的播放器
     */
    private fun cachePlayer(position: Int) {
        // Example: at position 5 in a list of 10, the players at 3 and 7 are stopped and those at
        // 4 and 6 are prepared. At position 0, only position 2 is stopped and position 1 is
        // prepared.
        if (position > 1 && mData!!.size > 2) { //停止上上个视频的播放
            stopPlayer(mData?.get(position - 2)?.playerInfo)
        }
        if (position < mData!!.size - 2 && position >= 0) { //停止下下个视频的播放
            stopPlayer(mData?.get(position + 2)?.playerInfo)
        }
        if (position > 0 && mData!!.size > 1) { //初始化上一个视频播放
            initPlayer(mData?.get(position - 1)?.playerInfo)
        }
        if (position < mData!!.size - 1 && position >= 0) { //初始化下一个视频播放
            initPlayer(mData?.get(position + 1)?.playerInfo)
        }
    }

    /**
     * 清除某一个视频的已观看记录
     */
    fun clearWatchStatus() {
        // Resets the watch tracking, so the next progress report starts a new maximum, and clears
        // the watched mark on the current item.
        mWatchPercent = 0f
        mLastPosition = -1
        if ((mData?.size ?: 0) > mCurrentPosition) {
            if (mData?.get(mCurrentPosition) != null && mData?.get(
                    mCurrentPosition
                )?.videoBean != null
            ) {
                mData?.get(mCurrentPosition)?.videoBean?.isHasWatched = false
            }
        }
        var i = 0
        val size = mData!!.size
        while (i < size) {
            if (mData?.get(mCurrentPosition) != null && mData?.get(
                    mCurrentPosition
                )?.videoBean != null
            ) {
                mData?.get(mCurrentPosition)?.videoBean?.isHasWatched = false
            }
            i++
        }
    }

    /**
     * 广播播放状态变化
     */
    internal fun notifyVideoPlayerStateChanged(isPlaying: Boolean, currentPosition: Int) {
        // A playing notice is not sent for a video already marked watched; a paused notice is
        // always sent. Receivers must listen for this exact action string.
        Log.d(TAG, "notifyVideoPlayerStateChanged: $isPlaying")
        if (isPlaying) {
            val item = getItem(currentPosition)
            if (item?.videoBean?.isHasWatched == true) {
                return
            }
        }
        val intent = Intent("ZJDSP_videoPlayerStateChangeAction")
            .putExtra("position", currentPosition)
            .putExtra("isPlaying", isPlaying)
        mContext.sendBroadcast(intent)
    }

    private var listener: OnNextPageListener? = null

    /**
     * Called by onCompletion with the position of the video that just finished.
     */
    interface OnNextPageListener {
        fun onNextPage(position: Int)
    }

    fun setOnNextPageListener(lis: OnNextPageListener) {
        listener = lis
    }
}
