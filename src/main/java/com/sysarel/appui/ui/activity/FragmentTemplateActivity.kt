package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.fragment.GetProfitRecordFragment
import com.sysarel.appui.ui.fragment.NoneFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_fragment_template.*

/**
 * 多个fragment容器activity
 */
class FragmentTemplateActivity : BaseVMActivity<NoViewModel>() {
    private var title: String? = null
    private var fragmentName: String? = null

    companion object {
        fun start(context: Context, title: String, fragmentName: String) {
            val intent = Intent(context, FragmentTemplateActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("fragmentName", fragmentName)
            IntentUtils.startActivity(intent)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_fragment_template

    }

    override fun initData() {
        title = intent.getStringExtra("title")
        fragmentName = intent.getStringExtra("fragmentName")
        // A null title leaves the layout's default text.
        title?.let {
            titlebar.centerTextView.text = it
        }
        // choose the fragment by fragmentName
        val fragment = when (fragmentName) {
            "奖励记录" -> {
                GetProfitRecordFragment.newInstance(0)
            }
            else -> {
                // A missing or unknown fragmentName falls back to NoneFragment.
                NoneFragment.newInstance()
            }
        }
        // commitAllowingStateLoss does not throw if state was already saved, but then the add may
        // be lost. add only when the container is empty, so a fragment restored after recreation is kept.
        if (supportFragmentManager.findFragmentById(com.sysarel.mvplib.R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(com.sysarel.mvplib.R.id.container, fragment).commitAllowingStateLoss()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun setListener() {
        // action 2: left button of the title bar
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
    }




}
