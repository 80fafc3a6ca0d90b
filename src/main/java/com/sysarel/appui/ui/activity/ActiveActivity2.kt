/*
 * Shows an activity ranking page with two lists, a rank list and a champion list, switched by a
 * radio group, together with rule text rendered from HTML. Each RecyclerView adapter is built
 * lazily around a mutable list the activity owns. The ActiveViewModel observers append fetched
 * items to those lists and then notify the adapter. initView wires the views and observers first
 * and only then issues the three requests, so every result arrives at a registered observer.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.network.entity.RankChampionBean
import com.sysarel.appui.network.entity.RankListBean
import com.sysarel.appui.ui.adapter.ActiveChamAdapter
import com.sysarel.appui.ui.adapter.ActiveRankAdapter
import com.sysarel.appui.ui.viewmodel.ActiveViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_active2.*

class ActiveActivity2 : BaseVMActivity<ActiveViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_active2
    }

    override fun initData() {
    }

    // The adapters hold these same list objects, so adding to them and calling
    // notifyDataSetChanged refreshes the rows.
    private val rankList = mutableListOf<RankListBean>()
    private val chamList = mutableListOf<RankChampionBean>()

    // Lazy creation happens on first use in initView, after chamList and rankList exist.
    private val adapter2 by lazy { ActiveChamAdapter(R.layout.item_active_cham, chamList) }
    private val adapter1 by lazy { ActiveRankAdapter(R.layout.item_active_rank, rankList) }

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, content: String?) {
                if (action == com.wuhenzhizao.titlebar.widget.CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
                if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                   IntentUtils.startActivity(ActiveRecordsActivity::class.java)
                }
            }

        })

        recyclerView1.layoutManager = LinearLayoutManager(this)
        recyclerView1.adapter = adapter1

        recyclerView2.layoutManager = LinearLayoutManager(this)
        recyclerView2.adapter = adapter2

        // scale the image to the screen width, keeping its 1125 x 1595 aspect ratio
        val layoutParams = iv_img.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth()
        // The multiplication runs before the integer division to keep precision, e.g. a 1080 px
        // width gives 1595 * 1080 / 1125 = 1531 px.
        layoutParams.height = 1595 * ScreenUtils.getScreenWidth() / 1125
        iv_img.layoutParams = layoutParams

        radiogroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup?, it: Int) {
                // Only one panel is visible at a time; any other checked id leaves visibility
                // unchanged.
                when (it) {
                    R.id.rb_1 -> {
                        ll_1.visibility = View.VISIBLE
                        ll_2.visibility = View.GONE
                    }
                    R.id.rb_2 -> {
                        ll_1.visibility = View.GONE
                        ll_2.visibility = View.VISIBLE
                    }
                }
            }

        })

        // Visibility is also set directly, because check() does not fire the listener when rb_1 is
        // already checked.
        radiogroup.check(R.id.rb_1)
        ll_1.visibility = View.VISIBLE
        ll_2.visibility = View.GONE


        viewModel.rankList.observe(this, {
            it?.let {
                // Items are appended, not replaced, so each emission adds to the list; null data
                // adds nothing.
                rankList.addAll(it.data?:ArrayList())
                if (rankList.size==0){
                    // The empty view is shown only when the accumulated list is still empty, and
                    // it is attached to the RecyclerView's parent.
                    adapter1.setEmptyView(com.sysarel.library.R.layout.empty_view,findViewById<RecyclerView>(R.id.recyclerView1).parent as ViewGroup)
                }
                adapter1.notifyDataSetChanged()
            }
        })

        viewModel.championList.observe(this, {
            it?.let {
                // Champion rows sit one level deeper, under data.records; a null at either level
                // is treated as no rows.
                chamList.addAll(it.data?.records?:ArrayList())
                if (chamList.size==0){
                    adapter2.setEmptyView(com.sysarel.library.R.layout.empty_view,findViewById<RecyclerView>(R.id.recyclerView2).parent as ViewGroup)
                }
                adapter2.notifyDataSetChanged()
            }
        })

        viewModel.ruleData.observe(this, {
            it?.let {
                it.ruleContext?.let {ctx->
                    tv_content.text =Html.fromHtml(ctx)
                }
            }
        })

        // Requests rule content with key "13"; it arrives through the ruleData observer above.
        viewModel.getRuleData("13")

        // Both lists are requested with argument 1; each result lands in its observer above.
        viewModel.selectRankList(1)
        viewModel.selectRankChampion(1)
    }
}
