/*
 * Screen that shows the activity_test layout and attaches a MyLayoutManager to its RecyclerView.
 * It fills the hooks declared by BaseVMActivity: initData sets up the list view and setListener
 * closes the screen when the title bar reports action 2. Callers open it through start, which
 * passes no extras.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.helper.MyLayoutManager
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TestActivity : BaseVMActivity<NoViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_test
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // The five-element list is built locally, and only the layout manager is assigned to the
        // RecyclerView here.
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        val list: ArrayList<Int> = ArrayList()
        list.add(1)
        list.add(2)
        list.add(3)
        list.add(4)
        list.add(5)
        recyclerView.layoutManager = MyLayoutManager()
    }

    override fun setListener() {
        val titlebar: CTitleBar = findViewById(R.id.titlebar)
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // Only action value 2 is handled, and it goes through onBackPressed; every other
                // title bar action is ignored.
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
    }

    companion object {
        /**
         * Launches through IntentUtils with no extras, so callers need to pass nothing but a
         * Context.
         */
        fun start(context: Context) {
            IntentUtils.startActivity(Intent(context, TestActivity::class.java))
        }
    }


}
