/*
 * Lists the user's personal level descriptions. initView binds an adapter to a list the activity
 * owns. initData registers an observer on personalGradeListData before it asks MineViewModel to
 * load the list. Each result is appended to that same list and the adapter is refreshed. The back
 * button on the title bar closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.PersonalGrade
import com.sysarel.appui.ui.adapter.PersonalGradeAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_personal_grade.*

/**
 * 个人等级说明
 */
class PersonalGradeActivity : BaseVMActivity<MineViewModel>() {

    // The adapter holds this same list, so addAll followed by notifyDataSetChanged is enough to
    // show new items.
    private val data: MutableList<PersonalGrade> = mutableListOf()

    override fun initView(savedInstanceState: Bundle?) {
        with(recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = PersonalGradeAdapter(data)
        }
    }

    override fun setListener() {
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
    }

    override fun initData() {
        viewModel.personalGradeListData.observe(this, Observer {
            it.data?.let {
                // Each emission is appended and does not replace earlier items.
                data.addAll(it)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        })
        //获取个人等级显示
        viewModel.getPersonalGradeList()
    }


    override fun getLayoutResId(): Int = R.layout.activity_personal_grade


    companion object {

        /**
         * Starts the activity directly through IntentUtils instead of returning an Intent; context
         * is used only to build it.
         */
        fun intent(context: Context) {
            IntentUtils.startActivity(Intent(context, PersonalGradeActivity::class.java))
        }
    }
}
