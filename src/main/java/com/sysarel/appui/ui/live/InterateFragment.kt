/*
 * Fragment that only inflates fragment_interaction_user; its setup and listener hooks do nothing.
 */
package com.sysarel.appui.ui.live

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment

class InterateFragment : BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_interaction_user
    }

    override fun initObject() {


    }

    override fun setListener() {
    }
}
