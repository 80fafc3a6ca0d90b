/*
 * Base activity whose onCreate sets the content view from getLayoutResId, applies an ImmersionBar
 * status bar, reads the system status bar height, optionally registers with EventBus, then calls
 * initData and setListener. onDestroy undoes the EventBus registration and the stack tracking
 * started in onCreate. Subclasses supply the layout and data loading, and may override setListener
 * and isBindEventBus.
 */
package com.sysarel.appui.base

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.R
import com.sysarel.mvplib.utils.ActivityStackManager
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {


    private var handler: Handler? = null
    protected var statusBarHeight = 0
    abstract fun getLayoutResId(): Int
    protected abstract fun initData() //初始化数据

    /**
     * 设置点击监听等
     */
    protected open fun setListener() {}

    /**
     * 是否支持EventBus
     */
    protected open fun isBindEventBus(): Boolean {
        return false
    }


    /**
     * 是否可以实现沉浸式
     */
    protected fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * 默认黑色字体
     */
    private fun statusBarDarkFont(): Boolean {
        return true
    }

    /**
     * Assigned only in initImmersionBar, so getStatusBar and setStatusBarDarkFont throw if it has
     * not run.
     */
    protected lateinit var mImmersionBar: ImmersionBar

    fun getStatusBar(): ImmersionBar {
        return mImmersionBar
    }
    /**
     * 沉浸式初始化
     */
    protected fun initImmersionBar() {
        //默认黑色系统栏字体
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont())
        mImmersionBar.init()
    }

    /**
     * Dark font is paired with home_bgColor, light font with colorPrimaryDark; each change is
     * applied through init.
     */
    protected fun setStatusBarDarkFont(isDark: Boolean) {
        if (isDark) {
            getStatusBar().statusBarDarkFont(isDark).statusBarColor(R.color.home_bgColor)
                .init()
        } else {
            getStatusBar().statusBarDarkFont(isDark)
                .statusBarColor(com.faceunity.R.color.colorPrimaryDark).init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().onActivityCreated(this)
        setContentView(getLayoutResId())
        if (isImmersionBarEnabled()) {
            //初始化沉浸式状态栏
            initImmersionBar()
        }
        // The height is looked up by name; if the resource is absent the id is 0 and
        // statusBarHeight stays 0.
        val resourceId = resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) { //根据资源ID获取响应的尺寸值
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        if (isBindEventBus()) {
            EventBus.getDefault().register(this)
        }
        // initData runs after the layout and EventBus registration, so it can find views and
        // receive events.
        initData()
        setListener()

    }



    override fun onDestroy() {
        super.onDestroy()
        // isBindEventBus must return the same value here as in onCreate, or registration and
        // unregistration will not match.
        if (isBindEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        ActivityStackManager.getInstance().onActivityDestroyed(this)
    }

    protected fun <T : View?> findView(resId: Int): T {
        return findViewById<View>(resId) as T
    }

    protected fun getHandler(): Handler {
        // One Handler on the main looper is created on first use and reused afterwards.
        if (handler == null) {
            handler = Handler(mainLooper)
        }
        return handler ?: Handler(mainLooper)
    }
}
