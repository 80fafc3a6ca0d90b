/*
 * Hosts StoreListFragment in frameLayout under a titled bar with a back button; intent in the
 * companion starts it.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.fragment.StoreListFragment
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class StoreListActivity : BaseVMActivity<NoViewModel>() {


    override fun getLayoutResId() = R.layout.activity_optimization_list

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // A new instance is built on every call even when one is already attached, and in that
        // case it is discarded.
        val fragment = StoreListFragment.newInstance()
        // This uses add rather than replace, and adds a StoreListFragment only when frameLayout
        // holds none yet. The commit runs asynchronously.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) {
            supportFragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commit()
        }
    }

    companion object {
        /**
         * Despite the name, this starts the activity and returns nothing.
         */
        fun intent(context: Context) {
            IntentUtils.startActivity(Intent(context,StoreListActivity::class.java))
        }
    }

    override fun setListener() {
        // The title text and back handling are set here in setListener, not in initView.
        findViewById<CommonTitleBar>(R.id.titlebar).centerTextView.text = "附近商家"
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                onBackPressed()
        }
    }


}
