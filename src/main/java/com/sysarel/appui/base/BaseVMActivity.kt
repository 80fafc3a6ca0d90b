/*
 * Base activity that creates its ViewModel by reflection and wires it to the screen. onCreate sets
 * the layout, builds the ViewModel from the subclass's type argument, sets up the immersive status
 * bar and reads the status bar height. It then observes the ViewModel's ui events and calls
 * initView, initData and setListener in that order. Loading and toast events from the ViewModel
 * become a shared loading dialog and toasts. The toolbar helpers keep the bar so its height can be
 * read later.
 */
package com.sysarel.appui.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.common.activity.ToolBarOptions
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.mvplib.utils.ActivityStackManager
import java.lang.reflect.ParameterizedType

/**
 * Subclasses must give a concrete VM directly in their supertype, because getTClass reads it from
 * the generic superclass.
 */
abstract class BaseVMActivity<VM : BaseViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM
        protected set

    private lateinit var mImmersionBar: ImmersionBar

    private lateinit var toolbar: Toolbar

    /**
     * Throws UninitializedPropertyAccessException if read before initImmersionBar has run, since
     * mImmersionBar is lateinit.
     */
    val statusBar get() = mImmersionBar

    /**
     * Built on the first show or dismiss, then reused for every later loading event.
     */
    private val loadingDialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(
            this
        )
    }

    /**
     * Pixel height of the system status bar, filled in onCreate; stays 0 when the platform dimen
     * cannot be found.
     */
    protected var statusBarHeight = 0;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().onActivityCreated(this)
        // The layout must be set before initView so subclasses can find their views, and the
        // ViewModel must exist before registerUIChange observes it.
        setContentView(getLayoutResId())
        createViewModel()
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        // Looks up the framework's own status_bar_height dimen by name; getIdentifier returns 0
        // when it is absent.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        registerUIChange()
        initView(savedInstanceState = savedInstanceState)
        initData()
        setListener()
    }

    /**
     * 初始化沉浸式
     */
    private fun initImmersionBar() {
        // 设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont())
        mImmersionBar.init()
    }

    abstract fun getLayoutResId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun initData()
    protected open fun setListener() {}

    /**
     * 是否可以实现沉浸式
     */
    protected fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * true gives dark icons on home_bgColor and false gives light icons on colorPrimaryDark; both
     * reuse the bar built in initImmersionBar.
     */
    protected fun setStatusBarDarkFont(isDarkFont: Boolean) {
        if (isDarkFont) {
            statusBar.statusBarDarkFont(true)
                .statusBarColor(com.netease.nim.uikit.R.color.home_bgColor)
                .init()
        } else {
            statusBar.statusBarDarkFont(isDarkFont)
                .statusBarColor(com.faceunity.R.color.colorPrimaryDark)
                .init()
        }
    }

    open fun setToolBar(toolBarId: Int, options: ToolBarOptions) {
        toolbar = findViewById<Toolbar>(toolBarId)
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId)
        }
        // Applied after titleId, so a non-empty titleString wins when both are set.
        if (!TextUtils.isEmpty(options.titleString)) {
            toolbar.title = options.titleString
        }
        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId)
        }
        setSupportActionBar(toolbar)
        if (options.isNeedNavigate) {
            toolbar.setNavigationIcon(options.navigateId)
            // Removes the default gap between the navigation icon and the title.
            toolbar.contentInsetStartWithNavigation = 0
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }

    }

    open fun setToolBar(toolbarId: Int, titleId: Int, logoId: Int) {
        toolbar = findViewById<Toolbar>(toolbarId)
        toolbar.setTitle(titleId)
        toolbar.setLogo(logoId)
        setSupportActionBar(toolbar)
    }

    /**
     * Throws if neither setToolBar overload has run yet; getToolBarHeight checks for this and
     * reports 0 instead.
     */
    open fun getToolBar(): Toolbar {
        return toolbar
    }

    open fun getToolBarHeight(): Int {
        if (::toolbar.isInitialized) {
            // Stays 0 until the toolbar has been laid out.
            return toolbar.height
        } else {
            return 0
        }
    }

    private fun statusBarDarkFont(): Boolean {
        return true
    }

    open fun setStatusBarHeight() {
        // Moves the root layout below the status bar by setting the top margin of the content
        // frame's first child; that child must be a ViewGroup with MarginLayoutParams, or the
        // casts throw.
        val content = findViewById<View>(android.R.id.content) as FrameLayout
        val frame = (content.getChildAt(0) as ViewGroup).layoutParams as ViewGroup.MarginLayoutParams
        frame.topMargin = ScreenUtil.getStatusBarHeight(this)
    }

    private fun createViewModel() {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(getTClass())
    }

    private fun getTClass(): Class<VM> {
        // For class FooActivity : BaseVMActivity<FooViewModel>(), actualTypeArguments[0] is
        // FooViewModel; a subclass whose superclass has no concrete type argument makes these
        // casts throw.
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<VM>
    }

    private fun registerUIChange() {
        // Observers are tied to this activity's lifecycle, so events reach it only while it is
        // started and stop once it is destroyed.
        viewModel.ui.showDialog.observe(this, {
            showLoading()
        })
        viewModel.ui.dismissDialog.observe(this, {
            dismissLoading()
        })
        viewModel.ui.toastEvent.observe(this, {
            showToasty(it)
        })
    }

    private fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    private fun dismissLoading() {
        LatteLoader.dismissLoading(loadingDialog)
    }

    /**
     * Open so subclasses can change how toasts are shown.
     */
    protected open fun showToasty(msg: String) {
        toast(msg)
    }


}
