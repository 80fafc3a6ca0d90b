/*
 * Opens a screen that holds one OptimizationFragment, with the title taken from the caller's name.
 * The companion builds the launch Intent from name, type, sortType and position, and initData
 * reads those same extras back. The fragment is built from type, sortType and position, and the
 * title bar's back action closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.ui.fragment.OptimizationFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_optimization_list.*

class OptimizationListActivity : BaseVMActivity<NoViewModel>() {

    companion object {
        /**
         * Forwards with position -1, the same default initData uses when the extra is missing.
         */
        fun intent(context: Context, name: String, type: String,sortType:Int) {
            intent(context, name, type,sortType,-1)
        }
        fun intent(context: Context, name: String, type: String,sortType:Int,position:Int) {
            val intent = Intent(context, OptimizationListActivity::class.java)
            intent.apply {
                putExtra("name", name)
                putExtra("type", type)
                putExtra("sortType", sortType)
                putExtra("position", position)
            }
            IntentUtils.startActivity(intent)
        }
    }

    override fun initData() {
        val type = intent.getStringExtra("type")
        val name = intent.getStringExtra("name")
        // A missing sortType or position reads as -1, so callers who leave them out and callers
        // who pass -1 look the same to the fragment.
        val sortType = intent.getIntExtra("sortType",-1)
        val position = intent.getIntExtra("position",-1)
        // When the name is empty, the title bar keeps the text the layout gives it.
        if (!name.isEmpty()) {
            titlebar.centerTextView.text = name;
        }
        // After recreation the fragment manager has already restored the fragment in frameLayout,
        // so a new one is added only on first creation, which avoids stacking two copies.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) {
            val fragment:OptimizationFragment = OptimizationFragment.newInstance(type,sortType,position)
            supportFragmentManager.beginTransaction()
                    .add(R.id.frameLayout, fragment)
                    .commit()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_optimization_list
    }

    override fun setListener() {
        // Only action code 2 is handled, and it goes back; other actions are ignored.
        titlebar.setListener { view, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

}
