/*
 * Shows the user's master grades in a vertical RecyclerView, with data loaded through
 * MineViewModel. initView binds a MasterGradeAdapter to the activity's own `data` list. initData
 * then subscribes to masterGradeListData and asks the view model to load. Each emitted result is
 * appended to that same list, and the adapter is told to redraw. The title bar closes the screen
 * only when its click reports action 2.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.MasterGrade
import com.sysarel.appui.ui.adapter.MasterGradeAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_master_grade.*

class MasterGradeActivity : BaseVMActivity<MineViewModel>() {
    companion object {
        fun intent(context: Context) {
            IntentUtils.startActivity(Intent(context, MasterGradeActivity::class.java))
        }
    }

    // The adapter holds this exact instance. The observer changes it in place instead of replacing
    // it, so new items become visible once notifyDataSetChanged runs.
    private val data: MutableList<MasterGrade> = mutableListOf()
    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = MasterGradeAdapter(data)
    }

    override fun initData() {
        // The observer is registered before getMasterGradeList is called, and the activity is its
        // lifecycle owner.
        viewModel.masterGradeListData.observe(this, Observer {
            it.run {
                // A result whose data is null is ignored. Each non-null emission is added after
                // the items already present; nothing is cleared first.
                it.data?.let { it1 ->
                    this@MasterGradeActivity.data.addAll(it1)
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        })
        viewModel.getMasterGradeList()
    }

    override fun setListener() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                action.run {
                    // Any other action value is ignored.
                    if (this == 2) this@MasterGradeActivity.onBackPressed()
                }
            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_master_grade
    }


}
