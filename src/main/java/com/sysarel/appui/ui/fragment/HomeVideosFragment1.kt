/*
 * Shows HomeVideoBean items one per page in a ViewPager backed by VideoPageAdapter. When a page is
 * selected, its index is passed to the adapter through setCurrentPosition. The fragment's pause
 * and destroy steps are passed on to the adapter, so playback follows the fragment's lifecycle.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.util.Log
import androidx.viewpager.widget.ViewPager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.ui.adapter.VideoPageAdapter
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import kotlinx.android.synthetic.main.fragment_home_videos1.*

class HomeVideosFragment1 : BaseVMFragment<VideoViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_videos1
    }
    private val TAG = HomeVideosFragment1::class.java.simpleName
    private val urlList: MutableList<HomeVideoBean> = ArrayList()
    // Lazy, so it is first built in initView while a context exists; context!! throws if it is
    // first touched while the fragment is detached.
    private val videoAdapter: VideoPageAdapter by lazy { VideoPageAdapter(context!!, urlList) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        view_pager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Tells the adapter which page is now showing.
            override fun onPageSelected(position: Int) {
                Log.i(TAG, "mVerticalViewPager, onPageSelected position = " + position)
                videoAdapter.setCurrentPosition(position)
            }
        })
        // Keeps one page on each side of the current one alive.
        view_pager.setOffscreenPageLimit(1)
        view_pager.setAdapter(videoAdapter)
        view_pager.setCurrentItem(0)

    }

    override fun initData() {
        super.initData()
    }

    companion object {
        fun newInstance(): HomeVideosFragment1 {
        val fragment = HomeVideosFragment1()
        val bundle = Bundle()
        fragment.arguments = bundle

        return fragment
    }
     }

    // Stops the adapter's playback when the fragment leaves the foreground.
    override fun onPause() {
        super.onPause()
        videoAdapter.pause()
    }

    // Frees the adapter's resources once the fragment is gone.
    override fun onDestroy() {
        super.onDestroy()
        videoAdapter.destroy()
    }
}
