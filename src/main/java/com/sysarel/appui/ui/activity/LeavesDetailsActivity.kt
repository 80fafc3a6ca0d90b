/*
 * Shows the details of one account type, chosen by the "name" extra that start() puts on the
 * Intent. initView uses that name for the title and the coin label. It also builds three
 * LeavesDetailsPageFragment pages, indexed 0 to 2, in a ViewPager tied to the tab layout. initData
 * registers an observer on the view model's account data, then asks for it, and shows the balance
 * field that matches the name.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.MyAccountBean
import com.sysarel.appui.ui.adapter.CommonFragmentPagerAdapter
import com.sysarel.appui.ui.fragment.LeavesDetailsPageFragment
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_leaves_details.*

class LeavesDetailsActivity : BaseVMActivity<MineViewModel>() {
    // Set in initView and read later by the observer in initData, so the observer depends on
    // initView having run first.
    private var name: String? = null
    private val fmList = ArrayList<Fragment>()
    private val titleList by lazy { listOf("全部", "收入", "支出") }
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, so the when blocks match no branch and the
        // label and balance keep their layout values.
        name = intent?.getStringExtra("name") ?: ""
        titlebar.getCenterTextView().setText("${name}详情")



        when (name) {
            "茶叶" -> {
                tv_coinname.setText("我的茶叶")
            }
            "余额" -> {
                tv_coinname.setText("我的余额")
            }
            "茶种" -> {
                tv_coinname.setText("我的茶种子")
            }
        }


        // Each page gets its tab index (0, 1, 2 in the order of titleList) and the same name, so
        // all three pages show the same account type.
        fmList.add(LeavesDetailsPageFragment.newInstance(0,name?:""))
        fmList.add(LeavesDetailsPageFragment.newInstance(1,name?:""))
        fmList.add(LeavesDetailsPageFragment.newInstance(2,name?:""))

        viewPager.adapter = CommonFragmentPagerAdapter(supportFragmentManager, fmList, titleList)
        // With three pages and a limit of 2, every page stays alive once created, so switching
        // tabs does not rebuild any fragment.
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)

    }

    override fun initData() {


        // Any name outside the three branches leaves the balance text unchanged, even when account
        // data arrives.
        viewModel.userAccountData.observe(this, Observer<MyAccountBean> {
            when (name) {
                "茶叶" -> {
                    leaves_available.text = it.coinNum.getDouble_2()
                }
                "余额" -> {
                    leaves_available.text = it.rmbNum.getDouble_2()
                }
                "茶种" -> {
                    leaves_available.text = it.moneyNum.getDouble_2()
                }
            }
        })
        // Called after observe so the result reaches the observer above.
        viewModel.getAccountBean()


    }


    override fun setListener() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // 2: left button of the title bar
                if (action == 2) {
                    this@LeavesDetailsActivity.onBackPressed()
                }
            }

        })

    }

    override fun getLayoutResId(): Int = R.layout.activity_leaves_details

    companion object {
        /**
         * The context is used only to build the Intent, and IntentUtils does the launch.
         */
        fun start(context: Context, name: String) {
            val intent = Intent(context, LeavesDetailsActivity::class.java)
            intent.putExtra("name", name)
            IntentUtils.startActivity(intent)
        }
    }
}
