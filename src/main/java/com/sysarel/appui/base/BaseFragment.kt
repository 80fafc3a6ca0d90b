/*
 * Subclasses supply the layout id and two setup hooks. onCreateView inflates the layout without
 * attaching it to the container, and onViewCreated then calls initObject before setListener, so
 * both hooks run with the view present and listeners run after setup.
 */
package com.sysarel.appui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Fragment 基类：加载 getLayoutRes() 的布局，视图建好后依次调用 initObject()、setListener()
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObject()
        setListener()
    }

    abstract fun getLayoutRes(): Int

    abstract fun initObject()

    abstract fun setListener()
}
