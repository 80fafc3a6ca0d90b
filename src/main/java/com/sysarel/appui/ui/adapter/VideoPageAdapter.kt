/*
 * Runs a ViewPager of short videos and gives each page its own muted VodPlayer, built from that
 * list entry's shdMp4Url when the page is instantiated. instantiateItem inflates the page views
 * and hands them to the PlayerInfo made by instantiatePlayerInfo. That PlayerInfo is stored back
 * on the list entry, and findPlayerInfo, the pause methods and destroyPlayerInfo all look it up
 * there. mCurrentPosition and mPlayerInfo track the visible page. setCurrentPosition rewinds and
 * pauses the old page and resumes the new one, and each observer unmutes its player only if its
 * page is current when the first frame renders. After destroy the list is empty, so getCount
 * returns 0.
 */
package com.sysarel.appui.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.PagerAdapter

import com.netease.neliveplayer.playerkit.sdk.PlayerManager
import com.netease.neliveplayer.playerkit.sdk.VodPlayer
import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig
import com.netease.neliveplayer.playerkit.sdk.model.CacheConfig
import com.netease.neliveplayer.playerkit.sdk.model.DataSourceConfig
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig
import com.netease.nim.zhenyu.R
import com.netease.player.ShortPlayerObserver
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.ui.fragment.HomeVideosFragment

/**
 * The caller's list is changed in place: each entry gets its playerInfo set or cleared here, and
 * destroy empties the list.
 */
class VideoPageAdapter(
    val context: Context,
    private val playerInfoList: MutableList<HomeVideoBean>?
) : PagerAdapter() {
    private val TAG = VideoPageAdapter::class.java.simpleName
    //处于当前位置的播放器信息
    private var mPlayerInfo: HomeVideosFragment.PlayerInfo? = null
    /**
     * Starts at 0, so whichever page is instantiated at position 0 becomes mPlayerInfo without any
     * call to setCurrentPosition.
     */
    private var mCurrentPosition = 0

    //推拉流播放错误后只提示一次，默认false标识未提示
    private var isErrorShow = false

    /**
     * Reaches every player through autoRetryConfig and shows a toast with the error type and code
     * on each retry.
     */
    private val onRetryListener: NEAutoRetryConfig.OnRetryListener =
        object : NEAutoRetryConfig.OnRetryListener {
            override fun onRetry(errorType: Int, errorCode: Int) {
                //提示开始重试及错误信息
                toast("开始重试，错误类型：$errorType，附加信息：$errorCode")
            }
        }

    //自动重连配置
    private var autoRetryConfig: AutoRetryConfig? = AutoRetryConfig()

    /**
     * One shared config, with count 0 and a 3000 ms delay, is handed to every player built later
     * in instantiatePlayerInfo.
     */
    init {
        //autoRetryConfig的count值，决定了最大重连次数
        autoRetryConfig!!.count = 0
        //autoRetryConfig的delayDefault值，决定两次重连的时间间隔
        autoRetryConfig!!.delayDefault = 3000
        autoRetryConfig!!.retryListener = onRetryListener
    }

    override fun getCount(): Int {
        // A null list gives an empty pager.
        return playerInfoList?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.i(TAG, "instantiateItem $position")
        //布局信息创建item Layout
        val transitionPlayerHolder: View =
            LayoutInflater.from(container.context).inflate(R.layout.item_page_home_video, null)
        // The view id is set to the page position.
        transitionPlayerHolder.id = position

        //布局信息创建播放器实例信息
        val playerInfo: HomeVideosFragment.PlayerInfo = instantiatePlayerInfo(position)
        //获取播放布局控件实例
        val videoView: AdvanceTextureView =
            transitionPlayerHolder.findViewById(R.id.live_texture)
        val lyLoading: LinearLayout = transitionPlayerHolder.findViewById(R.id.bufferlayout)
        val ivCover: ImageView = transitionPlayerHolder.findViewById(R.id.iv_cover)
        // Cover and loading layout stay visible until onFirstVideoRendered hides them.
        lyLoading.visibility = View.VISIBLE
        ivCover.visibility = View.VISIBLE

        //播放控件与播放器实例信息关联
        playerInfo.advanceSingleTextureView = videoView
        playerInfo.bufferLayout = lyLoading
        playerInfo.coverImage = ivCover

        //渲染RenderView到播放器实例,按比例缩放
        playerInfo.vodPlayer!!.setupRenderView(videoView, VideoScaleMode.FIT)
        // Every page starts muted; only the current page is unmuted later, in onFirstVideoRendered
        // or setCurrentPosition.
        playerInfo.vodPlayer!!.mute = true
        // Records the current page's player so the next setCurrentPosition can rewind and pause
        // it.
        if (mCurrentPosition == position) {
            mPlayerInfo = playerInfo
        }

        container.addView(transitionPlayerHolder)
        return transitionPlayerHolder
    }


    /**
     * The list must be non-null and position a valid index, or the `!!` or the get call throws.
     * The buffer is 50 * 1024 * 1024 = 52,428,800 bytes, and setCurrentPosition restores that size
     * on resume.
     */
    protected fun instantiatePlayerInfo(position: Int): HomeVideosFragment.PlayerInfo {
        Log.i(TAG, "instantiatePlayerInfo $position")
        val playerInfo = HomeVideosFragment.PlayerInfo()
        val options = VideoOptions()
        options.bufferSize = 50 * 1024 * 1024 //缓存 50M
        options.hardwareDecode = false //软解
        options.bufferStrategy = VideoBufferStrategy.ANTI_JITTER //缓冲策略：抗抖动
        options.loopCount = -1 //-1表示一直不停的循环播放
        options.isAccurateSeek = true //精准seek

        //开启点播缓存
        val dataSourceConfig = DataSourceConfig()
        dataSourceConfig.cacheConfig = CacheConfig(true, null)
        options.dataSourceConfig = dataSourceConfig

        //构建点播播放器
        val vodPlayer: VodPlayer = PlayerManager.buildVodPlayer(
            context, playerInfoList!![position].videoBean?.shdMp4Url, options
        )

        //播放器信息关联状态监听回调
        val observer: ShortPlayerObserver = object : ShortPlayerObserver(position) {
            /**
             * 播放异常回调
             * @param errorCode 具体错误码
             * @param extra 扩展字段，一般是错误码的附加信息
             */
            override fun onError(errorCode: Int, extra: Int) {
                // Error handling acts on mCurrentPosition, not on this observer's page, so an
                // error from an off-screen player still checks and dialogs for the visible page.
                Log.i(
                    TAG,
                    "player mCurrentPosition:${mCurrentPosition} ,onError code:$errorCode extra:$extra"
                )
                //停止当前其他播放的视频
                pauseOtherPlayerInfo(mCurrentPosition)
                // The dialog is shown only when the current player is not playing. isErrorShow
                // stays true until OK is pressed, and the dialog is not cancelable, so only OK
                // resets it.
                if (!isErrorShow) { //避免弹窗多次，只弹出一次
                    val playerInfo: HomeVideosFragment.PlayerInfo = findPlayerInfo(
                        mCurrentPosition
                    )!!
                    if (!playerInfo.vodPlayer!!.isPlaying) {
                        //一些错误需要弹窗提示
                        isErrorShow = true
                        AlertDialog.Builder(context)
                            .setTitle("播放错误")
                            .setMessage("错误码：$errorCode")
                            .setPositiveButton(
                                "确定"
                            ) { dialogInterface, i ->
                                isErrorShow = false
                                //隐藏封面图与加载布局
                                val playerInfo1: HomeVideosFragment.PlayerInfo =
                                    findPlayerInfo(mCurrentPosition)!!
                                playerInfo1.coverImage!!.visibility = View.GONE
                                playerInfo1.bufferLayout!!.visibility = View.GONE
                            }
                            .setCancelable(false)
                            .show()
                    }
                }
            }

            //第一帧渲染回调
            override fun onFirstVideoRendered() {
                //第一帧画面渲染出来后，再隐藏封面图
                Log.i(
                    TAG,
                    "onFirstVideoRendered，mCurrentPosition->${mCurrentPosition},getPosition()->${getPosition()}"
                )
                // getPosition() comes from the observer, which was constructed with this page's
                // position, so this lookup targets the page that rendered.
                val playerInfo: HomeVideosFragment.PlayerInfo = findPlayerInfo(
                    getPosition()
                )!!
                playerInfo.coverImage!!.visibility = View.GONE
                playerInfo.bufferLayout!!.visibility = View.GONE

                //重新设置RenderView
                playerInfo.vodPlayer!!.setupRenderView(
                    playerInfo.advanceSingleTextureView,
                    VideoScaleMode.FIT
                )

                //当前页面开启声音，其他页面暂停
                if (mCurrentPosition == getPosition()) {
                    playerInfo.vodPlayer!!.mute = false
                } else {
                    pausePlayerInfo(getPosition())
                }
            }
        }

        //设置超时重连和拉流重试参数
        vodPlayer.setAutoRetryConfig(autoRetryConfig)
        //注册播放器状态监听回调
        vodPlayer.registerPlayerObserver(observer, true)
        Log.i(
            TAG,
            "play start,instantiatePlayerInfo position" + position + "，vodPlayer" + vodPlayer
        )

        //填充结构体
        playerInfo.playURL = playerInfoList?.get(position)?.videoBean?.shdMp4Url
        playerInfo.vodPlayer = vodPlayer
        playerInfo.playerObserver = observer

        //播放信息存储，用于暂停、恢复播放时判定
        playerInfo.position = position
        // Only after this line can findPlayerInfo return this page's player; destroyPlayerInfo
        // sets it back to null.
        playerInfoList?.get(position)?.playerInfo = playerInfo

        return playerInfo
    }

    /**
     * Stops the page's player before removing the view that instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        Log.i(TAG, "destroyItem$position")
        destroyPlayerInfo(position)
        container.removeView(`object` as View)
    }

    /**
     * Unregisters, mutes, stops and drops every entry's player, then empties the list and drops
     * the retry config.
     */
    fun destroy() {
        for (item in playerInfoList!!) {
            val playerInfo = item?.playerInfo
            if (playerInfo != null) {
                if (playerInfo.vodPlayer != null) {
                    playerInfo.vodPlayer!!.registerPlayerObserver(playerInfo.playerObserver, false)
                }
                if (playerInfo.vodPlayer != null) {
                    playerInfo.vodPlayer!!.mute = true
                }
                if (playerInfo.vodPlayer != null) {
                    playerInfo.vodPlayer!!.stop()
                }
                playerInfo.vodPlayer = null
            }
        }
        playerInfoList?.clear()
        autoRetryConfig = null
    }

    /**
     * 注销当前页面播放器实例
     */
    fun destroyPlayerInfo(position: Int) {
        // Does nothing when the page has no player or it was already released.
        val playerInfo: HomeVideosFragment.PlayerInfo? = findPlayerInfo(position)
        if (playerInfo == null || playerInfo.vodPlayer == null) {
            return
        }
        //销毁当前实例
        playerInfo.vodPlayer!!.stop()
        playerInfo.vodPlayer = null
        //删除list当中存储的实例
        playerInfoList?.get(position)?.playerInfo = null

        //打印播放信息
        Log.i(TAG, "play stop,destroyPlayerInfo position $position")
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page's root View is the key object returned by instantiateItem.
        return view === `object`
    }

    /**
     * 暂停当前页面播放器实例
     */
    fun pausePlayerInfo(position: Int) {
        val playerInfo: HomeVideosFragment.PlayerInfo? = findPlayerInfo(position)
        if (playerInfo == null || playerInfo.vodPlayer == null) {
            return
        }
        // The isPaused check makes repeated calls harmless; only setCurrentPosition clears the
        // flag again.
        if (playerInfo.isPaused) {
            //已暂停则不再处理
            return
        }
        //静音
        playerInfo.vodPlayer?.mute = true
        //暂停当前视频播放
        playerInfo.vodPlayer?.pause()
        playerInfo.isPaused = true
        //打印播放信息
        Log.i(TAG, "play pause,pausePlayerInfo position $position")
    }

    /**
     * 暂停其他页面播放器实例
     */
    fun pauseOtherPlayerInfo(position: Int) {
        // Entries are matched by the stored playerInfo.position, not the loop index. Only players
        // that are actually playing are muted, cut to a 20 MB buffer and paused.
        for (i in playerInfoList!!.indices) {
            // Entries with no player attached are skipped.
            val playerInfo = playerInfoList[i].playerInfo ?: continue
            if (playerInfo.position != position) {
                //isPlaying()方法可以判断播放器实例的是否为播放状态或则开始播放状态
                if (!playerInfo.vodPlayer!!.isPlaying) {
                    continue
                }
                playerInfo.vodPlayer!!.mute = true
                playerInfo.vodPlayer!!.setBufferSize(20 * 1024 * 1024)
                playerInfo.vodPlayer!!.pause()
                playerInfo.isPaused = true
                //打印播放信息
                Log.i(TAG, "play pause,pausePlayerInfo position " + playerInfo.position)
            }
        }
    }

    /**
     * 根据对应的position查找当前的播放信息
     */
    fun findPlayerInfo(position: Int): HomeVideosFragment.PlayerInfo? {
        // A null list gives null. An out-of-range position throws from get, and a page with no
        // player yet gives null.
        val playerInfo = playerInfoList?.get(position)?.playerInfo

        return playerInfo
    }

    fun pause() {
    }

    /**
     * Example, swiping from 0 to 1: page 0 gets a 20 MB buffer, seeks to 0, is muted and paused.
     * If page 1 was paused after its first frame, it gets its 50 MB buffer back, is unmuted and
     * started.
     */
    fun setCurrentPosition(position: Int) {
        // Reselecting the same page changes nothing.
        if (mCurrentPosition == position) {
            return
        }
        if (mPlayerInfo != null) {
            mPlayerInfo!!.vodPlayer?.setBufferSize(20 * 1024 * 1024)
            //回到0秒
            mPlayerInfo!!.vodPlayer?.seekTo(0)
            mPlayerInfo!!.vodPlayer?.mute = true
            mPlayerInfo!!.vodPlayer?.pause()
            mPlayerInfo!!.isPaused = true
        }
        mCurrentPosition = position
        // Null when the new page's player has not been built yet or was destroyed.
        mPlayerInfo = playerInfoList?.get(mCurrentPosition)?.playerInfo
        //找到并恢复当前视图的播放
        if (mPlayerInfo != null) {
            // If the new page has not rendered yet, isPaused is false and nothing starts here. Its
            // onFirstVideoRendered then finds it current and unmutes it.
            if (mPlayerInfo!!.isPaused) {
                //打印播放信息
                Log.i(TAG, "play start,transformPage position = $mCurrentPosition")
                //恢复缓冲大小
                mPlayerInfo!!.vodPlayer?.setBufferSize(50 * 1024 * 1024)
                //开启音频播放
                mPlayerInfo!!.vodPlayer?.mute = false
                //开始播放(恢复)
                mPlayerInfo!!.vodPlayer?.start()
                mPlayerInfo!!.isPaused = false
            } else {
                Log.i(TAG, "mPlayerInfo = $mPlayerInfo")
            }
        }
    }

}
