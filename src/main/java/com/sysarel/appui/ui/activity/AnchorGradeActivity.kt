/*
 * Shows the master grade list in a two-column grid. initData observes the view model's
 * masterGradeListData and then asks it to load. The data of each delivered bean is appended to the
 * list the adapter was built on, and then the grid is redrawn. The title bar's left button goes
 * back.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.model.bean.MasterGrade
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.adapter.AnchorGradeAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_anchor_grade.*

class AnchorGradeActivity : BaseVMActivity<MineViewModel>() {

    companion object {
        fun intent(context: Context) {
            IntentUtils.startActivity(Intent(context, AnchorGradeActivity::class.java))
        }
    }

    // Backs the grid adapter and only grows through addAll. Nothing here clears it, so each
    // emission adds to what is already shown.
    private val data: MutableList<MasterGrade> = mutableListOf()

    override fun initView(savedInstanceState: Bundle?) {

        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = AnchorGradeAdapter(data)
    }

    override fun initData() {
        // Observing with this activity as the lifecycle owner means updates arrive only while it
        // is active and stop once it is destroyed.
        viewModel.masterGradeListData.observe(this,object : Observer<BaseBean<List<MasterGrade>>>{
            override fun onChanged(bean: BaseBean<List<MasterGrade>>?) {
                // A null bean throws here, while a bean whose data is null is ignored.
                bean!!.data?.let {
                    data.addAll(it)
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        })

        viewModel.getMasterGradeList()
    }

    override fun setListener() {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON){
                    onBackPressed()
                }
            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_anchor_grade
    }


}
