/*
 * Shows a fixed empty layout; it reads no arguments, and newInstance attaches only an empty
 * bundle.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel

class NoneFragment : BaseVMFragment<NoViewModel>() {
    companion object {
        fun newInstance(): NoneFragment {
            val fragment = NoneFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.app_empty_layout
    }
}
