package com.sysarel.appui.ui.fragment

import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.viewmodel.GoodViewModel
import kotlinx.android.synthetic.main.fragment_found_home.*

class FoundHomeFragment : BaseVMFragment<GoodViewModel>() {


    companion object {
        fun newInstance(): FoundHomeFragment {
            val fragment = FoundHomeFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initData() {
        super.initData()
        // A child is added with add, not replace, and only when frameLayout holds none yet, so a
        // child kept or restored by childFragmentManager is not stacked again.
        if (childFragmentManager.findFragmentById(R.id.frameLayout) == null) {
            childFragmentManager.beginTransaction().add(
                    R.id.frameLayout,
                    OptimizationFragment.newInstance("0", -1)
            ).commit()
        }
    }
    override fun getLayoutRes(): Int {
        return R.layout.fragment_found_home
    }

    override fun setListener() {
        // This shared listener ignores every title bar click.
        titlebar.setListener(TitleBarListener)
    }
}
