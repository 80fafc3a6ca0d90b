/*
 * Shows two fragments in a ViewPager with one tab each, the welfare list first and the
 * financial-management list second.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.FinancialManagementFragment
import com.sysarel.appui.ui.fragment.WelfareFragment
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.mvplib.widget.CTitleBar
import kotlinx.android.synthetic.main.activity_money_manage_record.*

class MoneyManageRecordActivity : BaseVMActivity<CommentViewModel>() {
    // Titles pair with fragmentList by index, so both lists must grow in the same order and stay
    // the same length.
    private val fragmentName: ArrayList<String?> = ArrayList()
    private val fragmentList = ArrayList<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        fragmentName.add("福利包");
        fragmentName.add("中长期理财");
        fragmentList.add(WelfareFragment.newInstance());
        fragmentList.add(FinancialManagementFragment.newInstance());

        // setupWithViewPager builds one tab per adapter page and takes each tab's text from the
        // adapter's page title.
        val adapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, fragmentName)
        viewpager.adapter = adapter
        tabs.setupWithViewPager(viewpager)
        //关联TabLayout和Viewpager
    }

    // Left empty; the pages are created in initView.
    override fun initData() {
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            // left button of the title bar
            if (action == 2) {
                onBackPressed()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_money_manage_record
    }

}
