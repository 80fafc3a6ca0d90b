/*
 * Hosts three swipeable video pages under a tab strip and drives a one-minute watch-time progress
 * ring that reports viewing credit while videos play. A broadcast from the video player says
 * whether playback is running. The first time playback starts, the presenter is asked for today's
 * remaining count, and onTodayCount then picks between two timers. With a positive count,
 * CounterHandler ticks the ring every 200 ms; with a zero count, runnable2 counts seconds. The
 * "VIDEO_OFF" config, requested whenever the tab becomes visible, decides whether a waiting
 * overlay covers the pages.
 */
package com.sysarel.appui.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.login.TaskTimerContract
import com.sysarel.appui.mvp.login.TaskTimerPresenter
import com.sysarel.appui.ui.activity.SearchActivity
import com.sysarel.appui.ui.adapter.ViewPager1Delegate
import com.sysarel.appui.ui.viewmodel.CommonViewModel
import com.sysarel.appui.ui.widget.TimeProgressView
import com.sysarel.library.utils.PreferenceCache

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

/**
 * Acts as the view for TaskTimerPresenter, which answers getTodayCount through onTodayCount.
 */
class HomeTabFragment : BaseVMFragment<CommonViewModel>(),
    TaskTimerContract.IView {
    companion object {
        fun newInstance(): HomeTabFragment {
            val args = Bundle()
            val fragment = HomeTabFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Held in the companion, so all instances share it; -1 means today's count has not been
         * fetched yet, and every branch that reads it asks the presenter again while it stays -1.
         */
        var myTaskCount = -1
    }

    private var handler: CounterHandler? = null
    /**
     * Last playback state from the player broadcast; onTodayCount reads it to decide whether
     * ticking starts right away.
     */
    private var isVideoPlaying = false
    private var isVisibleToUser = false
    /**
     * Milliseconds gathered by runnable2 toward the next whole second.
     */
    private var timeCount = 0
    var videosFragment1: HomeVideosFragment? = null
    var videosFragment2: HomeVideosFragment? = null
    var videosFragment3: HomeVideosFragment? = null
    var videosFragment4: HomeVideosFragment? = null

    private val TAG = "HomeTabFragment"
    val channelNames = ArrayList<String>()
    val mFragmentList = ArrayList<Fragment>()
    /**
     * -1 until the config arrives; afterwards the parsed config value, where only 1 lets
     * visibility pass through to the pages.
     */
    private var isWaiting = -1
    /**
     * The presenter's loading and failure callbacks do nothing on this screen.
     */
    override fun hideLoading() {
    }

    override fun onFailure() {
    }

    override fun showLoading() {
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        handler = CounterHandler(this)
        // The receiver is not exported, so it only gets broadcasts sent from inside this app;
        // onDestroyView unregisters it.
        val filter = IntentFilter()
            .apply {
                addAction("ZJDSP_videoPlayerStateChangeAction")
            }
        context?.let {
            it.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
        initMyView()
        viewModel.configData.observe(viewLifecycleOwner, object : Observer<BaseBean<Any>> {
            override fun onChanged(t: BaseBean<Any>?) {
                // The config payload is parsed to an Int through its string form, so a payload of
                // 1 gives "1" and then 1.
                isWaiting = t?.data.toString().toInt()
                // Values other than 0 and 1 are stored but change nothing here.
                when (isWaiting) {
                    0 -> {
                        requireView().findViewById<ImageView>(R.id.iv_waiting).visibility =
                            View.VISIBLE
                        videosFragment1?.setTabVisible(false)
                        videosFragment2?.setTabVisible(false)
                        videosFragment3?.setTabVisible(false)
                        videosFragment4?.setTabVisible(false)
                    }
                    1 -> {
                        requireView().findViewById<ImageView>(R.id.iv_waiting).visibility =
                            View.GONE
                        videosFragment1?.setTabVisible(isVisibleToUser)
                        videosFragment2?.setTabVisible(isVisibleToUser)
                        videosFragment3?.setTabVisible(isVisibleToUser)
                        videosFragment4?.setTabVisible(isVisibleToUser)
                        // The today count is fetched only once per view lifetime, while this tab
                        // is shown and the pages are enabled.
                        if (isVisibleToUser && myTaskCount == -1) {
                            timerPresenter.getTodayCount()
                        }
                    }
                }
            }

        })
        // A no-op click makes the overlay clickable, so touches on it are consumed instead of
        // reaching the pager underneath.
        requireView().findViewById<ImageView>(R.id.iv_waiting).click {}
    }

    /**
     * The parent pager calls this on each tab switch; the config is re-requested on every show so
     * the overlay state stays current.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this@HomeTabFragment.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) viewModel.getConfig("VIDEO_OFF")
        // Page visibility is forwarded only when the config allows videos; otherwise the observer
        // keeps the pages hidden.
        if (isWaiting == 1) {
            Log.e("HomeTabFragment","$isVisibleToUser setUserVisibleHint")
            videosFragment1?.setTabVisible(isVisibleToUser)
            videosFragment2?.setTabVisible(isVisibleToUser)
            videosFragment3?.setTabVisible(isVisibleToUser)
            videosFragment4?.setTabVisible(isVisibleToUser)
            if (isVisibleToUser && myTaskCount == -1) {
                timerPresenter.getTodayCount()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("HomeTabFragment","$hidden onHiddenChanged")
    }

    override fun onResume() {
        super.onResume()
        // Repeats the visibility checks from setUserVisibleHint for returning to the screen, where
        // no hint change is delivered.
        if (isVisibleToUser) viewModel.getConfig("VIDEO_OFF")
        if (isWaiting == 1 && isVisibleToUser && myTaskCount == -1){
            timerPresenter.getTodayCount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the timers and drops queued ticks before the views they touch are gone.
        stopTimer2()
        context?.unregisterReceiver(receiver)
        handler?.removeCallbacksAndMessages(null)
        // Resetting the shared count forces a fresh fetch when the view is created again.
        myTaskCount = -1
    }


    private fun initMyView() {
        // The maximum is 60,000 ms, so one full ring is one minute of playback, counted in the
        // same millisecond units that CounterHandler adds.
        requireView().findViewById<TimeProgressView>(R.id.progress_view).setFormat("")
        requireView().findViewById<TimeProgressView>(R.id.progress_view)
            .setMaxProgress((60 * 1000f))
        channelNames.clear()
        mFragmentList.clear()
        channelNames.add("关注")
        channelNames.add("推荐")
        channelNames.add("附近")

        // Three pages are built, with page types 1, 2 and 1, matching the three tab labels in
        // order.
        videosFragment1 = HomeVideosFragment.newInstance(1)
        videosFragment2 = HomeVideosFragment.newInstance(2)
        videosFragment4 = HomeVideosFragment.newInstance(1)

        videosFragment1?.setTabVisible(isVisibleToUser)
        videosFragment2?.setTabVisible(isVisibleToUser)

        mFragmentList.add(videosFragment1!!)
        mFragmentList.add(videosFragment2!!)
        mFragmentList.add(videosFragment4!!)

        // The search icon and the tab strip are both pushed below the status bar plus 10 dp.
        requireView().findViewById<ImageView>(R.id.iv_search).apply {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = statusBarHeight + getDp(10)
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            context?.let { it1 -> SearchActivity.startIntent(it1, null) }
        }

        requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage).apply {
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = statusBarHeight + getDp(10)
            }
        }

        //循环向DslTabLayout加视图
        val lp: DslTabLayout.LayoutParams = DslTabLayout.LayoutParams(
            DslTabLayout.LayoutParams.WRAP_CONTENT,
            DslTabLayout.LayoutParams.WRAP_CONTENT
        )

        // One centred TextView per channel name, all sharing the same wrap-content layout params.
        for (i in channelNames.indices) {
            val tabText = TextView(context)
            tabText.text = channelNames[i]
            tabText.gravity = Gravity.CENTER
            tabText.setPadding(getDp(15), 0, getDp(15), getDp(10))
            tabText.textSize = 18f
            requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage)
                .addView(tabText, lp)
        }

        // getItem returns the prebuilt fragments by position, so list order must match
        // channelNames; only the current page is resumed.
        requireView().findViewById<ViewPager>(R.id.vp_homepage).apply {
            adapter = object : FragmentStatePagerAdapter(
                childFragmentManager,
                BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getItem(position: Int): Fragment = mFragmentList[position]

                override fun getCount(): Int = mFragmentList.size
            }
        }

        requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage)
            .setupViewPager(
                ViewPager1Delegate(
                    requireView().findViewById<ViewPager>(R.id.vp_homepage),
                    requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage)
                )
            )

        //viewpager离屏限制,适配
        requireView().findViewById<ViewPager>(R.id.vp_homepage).apply {
            // With three pages the limit is 2, which keeps every page alive while swiping.
            offscreenPageLimit = mFragmentList.size - 1
        }
        // Opens on the middle tab.
        requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage).setCurrentItem(1)
    }

    /**
     * Reacts to the player's play or pause broadcast and routes it to whichever timer the cached
     * count selects.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val position = intent?.getIntExtra("position", 0)
            isVideoPlaying = intent?.getBooleanExtra("isPlaying", false) ?: false
            val what = if (isVideoPlaying) CounterHandler.TYPE_START else CounterHandler.TYPE_STOP
            if (isVideoPlaying) {
                // With no count yet, the fetch result lets onTodayCount start the right timer;
                // with a positive count, CounterHandler ticks; with zero, runnable2 runs.
                if (myTaskCount == -1) {
                    timerPresenter.getTodayCount()
                } else if (myTaskCount > 0) {
                    handler?.sendEmptyMessage(what)
                } else if (myTaskCount == 0) {
                    // Removing runnable2 before posting it again keeps a single 200 ms chain even
                    // when play events repeat.
                    stopTimer2()
                    startTimer2()
                }
            } else {
                // Pausing stops both timer paths, so the unused path stays inert.
                stopTimer2()
                handler?.sendEmptyMessage(CounterHandler.TYPE_STOP)
            }
            Log.d(TAG, "onReceive: $isVideoPlaying")
        }
    }

    /**
     * Runs the ring countdown on the Handler's looper thread. It holds the fragment only weakly,
     * so queued messages do not keep the fragment reachable.
     */
    class CounterHandler(fm: HomeTabFragment) : Handler() {
        private val fmRef = WeakReference(fm)

        /**
         * Remaining full rings to play; START is ignored while it is 0 or below.
         */
        private var countDown = -1
        private var isPlaying = false
        private val sdf = SimpleDateFormat.getDateInstance()
        /**
         * A new count also re-arms the first-start branch, so the next START shows the ring again
         * and reloads the saved progress.
         */
        fun setCountDown(time: Int) {
            countDown = time
            isCountingStart = false
        }

        companion object {
            const val TYPE_START = 1
            const val TYPE_STOP = 2
            const val TYPE_COUNTING = 3
        }

        /**
         * False until the first START after setCountDown; later STARTs resume without reloading
         * the saved progress.
         */
        private var isCountingStart = false
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                TYPE_START -> {
                    if (countDown <= 0) return
                    // The isPlaying guard stops a repeated START from creating a second tick
                    // chain.
                    if (isPlaying) return
                    isPlaying = true
                    // The first start shows the ring at the saved progress. For example, 15,000
                    // stored shows (60000 − 15000) / 1000 = 45 seconds left.
                    if (!isCountingStart) {
                        isCountingStart = true
                        val nextProgress = PreferenceCache.getWatchSeconds()
                        fmRef.get()?.requireView()
                            ?.findViewById<TimeProgressView>(R.id.progress_view)?.visibility =
                            View.VISIBLE
                        fmRef.get()?.requireView()
                            ?.findViewById<TimeProgressView>(R.id.progress_view)?.apply {
                                Log.e("daojishi", "开始")
                                setProgress(nextProgress.toFloat())
                                setContent(((maxProgress - nextProgress.toFloat()) / 1000).toInt().toString())
                            }
                        sendEmptyMessageDelayed(TYPE_COUNTING, 200)
                    } else {
                        sendEmptyMessage(TYPE_COUNTING)
                    }
                }
                TYPE_STOP -> {
                    Log.e("daojishi", "结束")
                    if (!isPlaying) return
                    isPlaying = false
                    // Pending ticks are cancelled, so progress freezes until the next START.
                    removeMessages(TYPE_COUNTING)
                }
                TYPE_COUNTING -> {
                    fmRef.get()?.let {
                        val pv =
                            it.requireView().findViewById<TimeProgressView>(R.id.progress_view)
                        if (pv != null) {
                            // Each tick adds 200 ms. Only values that land on whole multiples
                            // trigger the checks below, which is why starting progress is kept at
                            // 0 or at a saved whole second.
                            val nextProgress = pv.progress + 200
                            // From 0, credit is reported at 20,000, 40,000 and 60,000, so three
                            // times per ring.
                            if (nextProgress % 20000 == 0f) {
                                it.timerPresenter.taskTimer(20)
                            }
                            // Each whole second saves the progress, so a restart resumes there,
                            // and refreshes the seconds-left label.
                            if (nextProgress % 1000 == 0f) {
                                PreferenceCache.putWatchSeconds(nextProgress.toInt())
                                pv.setContent((((pv.maxProgress - nextProgress) / 1000).toInt()).toString())
                            }
                            // At the full minute the ring restarts from 0 and one round is used
                            // up. With countDown 2 the ticks continue; with countDown 1 the ring
                            // hides and the saved progress is cleared.
                            if (nextProgress == pv.maxProgress) {
                                pv.setProgress(0f)
                                val now = countDown - 1
                                if (now <= 0) {
                                    it.requireView()
                                        .findViewById<TimeProgressView>(R.id.progress_view)
                                        ?.visibility = View.GONE
                                    isPlaying = false
                                    removeMessages(TYPE_COUNTING)
                                    it.timeCount = 0
                                    PreferenceCache.putWatchSeconds(0)
                                } else {
                                    sendEmptyMessageDelayed(TYPE_COUNTING, 200)
                                }
                                countDown = now
                            } else {
                                pv.setProgress(nextProgress)
                                sendEmptyMessageDelayed(TYPE_COUNTING, 200)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * runnable2 reposts itself every 200 ms until stopTimer2 removes it.
     */
    private fun startTimer2() {
        handler?.postDelayed(runnable2, 200)
    }

    private fun stopTimer2() {
        handler?.removeCallbacks(runnable2)
    }

    private val runnable2 = Runnable {
        timeCount += 200
        // Five runs make one second. Each second moves the stored counter up by one, and a counter
        // found at 20 is reset to 0 and reported as 20 units of credit.
        if (timeCount % 1000 == 0) {
            timeCount = 0
            val index = PreferenceCache.getWatchSeconds()
            if (index == 20) {
                PreferenceCache.putWatchSeconds(0)
                timerPresenter?.taskTimer(20)
            } else {
                PreferenceCache.putWatchSeconds(index + 1)
            }
        }
        startTimer2()
    }

    /**
     * Created on first use and bound to this fragment as its view.
     */
    private val timerPresenter: TaskTimerPresenter by lazy {
        TaskTimerPresenter(
            this
        )
    }

    /**
     * Only the first answer after a reset acts; later answers just overwrite the cached count
     * below.
     */
    override fun onTodayCount(count: Int) {
        if (myTaskCount == -1) {
            handler?.setCountDown(count)
            if (count > 0) {
                timeCount = 0
                val index = PreferenceCache.getWatchSeconds()
                // runnable2 keeps its counter at 20 or below, and the ring saves whole seconds
                // from 1,000 upward. Values under 200 are cleared, not read as ring progress.
                if (index < 200) {
                    PreferenceCache.putWatchSeconds(0)
                }
                // Both branches hide the ring. A START while playing shows it again through the
                // first-start branch, which setCountDown has just re-armed.
                if (isVideoPlaying) {
                    requireView().findViewById<TimeProgressView>(R.id.progress_view).visibility =
                        View.GONE
                    handler?.sendEmptyMessage(CounterHandler.TYPE_START)
                } else {
                    requireView().findViewById<TimeProgressView>(R.id.progress_view).visibility =
                        View.GONE
                    handler?.sendEmptyMessage(CounterHandler.TYPE_STOP)
                }
            } else if (count == 0 && isVideoPlaying) {
                stopTimer2()
                startTimer2()
            }
        }
        // Caching the count sends later play broadcasts straight to a timer, with no new fetch.
        myTaskCount = count
    }

    /**
     * Layout holding the pager, tab strip, search icon, waiting overlay and progress ring looked
     * up above.
     */
    override fun getLayoutRes(): Int = R.layout.fragment_home_tab
}
