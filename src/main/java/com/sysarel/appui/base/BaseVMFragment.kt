/*
 * Fragment version of the activity base. The view is inflated from getLayoutRes. Once the view
 * exists, the ViewModel is created from the type argument and added as a lifecycle observer, and
 * its ui events are observed before initView, initData and setListener run. lazyLoadData fires at
 * most once, the first time onVisible sees the STARTED state.
 */
package com.sysarel.appui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.widget.loader.LatteLoader
import java.lang.reflect.ParameterizedType

abstract class BaseVMFragment<VM : BaseViewModel> : Fragment() {

    lateinit var viewModel: VM
        protected set

    /**
     * Built on first use, so context is read at that moment rather than when the fragment is
     * constructed.
     */
    private val loadingDialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(this.context)
    }

    /**
     * Makes sure lazyLoadData runs at most once per fragment instance, even when the view is
     * recreated.
     */
    private var isFirst = true

    protected var statusBarHeight = 0;


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the ViewModel is created, so lazyLoadData cannot rely on viewModel when it
        // is triggered from here.
        onVisible()
        createViewModel()
        // Compiles only because BaseViewModel is a LifecycleObserver; the ViewModel then receives
        // this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        registerUIChange()
        initView(savedInstanceState)
        initData()
        setListener()
    }


    override fun onResume() {
        super.onResume()
        onVisible()
    }

    private fun onVisible() {
        // Returns early unless the lifecycle is exactly STARTED and nothing has been loaded yet.
        if (lifecycle.currentState != Lifecycle.State.STARTED || !isFirst) {
            return
        }
        lazyLoadData()
        isFirst = false
    }

    abstract fun getLayoutRes(): Int

    open fun initView(savedInstanceState: Bundle?) {

    }

    open fun initData() {

    }

    protected open fun setListener() {}

    open fun lazyLoadData() {

    }

    private fun createViewModel() {
        // Scoped to the fragment, so the ViewModel outlives view recreation.
        viewModel = ViewModelProvider(this).get(getTClass())
    }

    private fun getTClass(): Class<VM> {
        val type = javaClass.genericSuperclass as ParameterizedType
        return type.actualTypeArguments[0] as Class<VM>
    }

    private fun registerUIChange() {
        // Bound to viewLifecycleOwner, so observers are removed with the view and added again when
        // onViewCreated runs again.
        viewModel.ui.showDialog.observe(viewLifecycleOwner, {
            showLoading()
        })
        viewModel.ui.dismissDialog.observe(viewLifecycleOwner, {
            dismissLoading()
        })
        viewModel.ui.toastEvent.observe(viewLifecycleOwner, {
            toast(it)
        })
    }

    private fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    private fun dismissLoading() {
        LatteLoader.dismissLoading(loadingDialog)
    }

}
