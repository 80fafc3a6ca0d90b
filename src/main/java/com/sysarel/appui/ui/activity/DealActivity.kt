/*
 * Shows a deal screen with a single tab titled 赠送. The tab holds a DealFragment created with 2
 * inside a ViewPager bound to a TabLayout, and three background views behind the tabs are
 * recolored to mark the selected position. The title bar's left button goes back and its right
 * button opens TradeRecordsActivity, while the add icon opens EntryOrdersActivity with type 1.
 * initData asks the DealViewModel for notices with 3 and 1, and if the first returned notice has
 * text, it is shown in a dialog that only its OK button closes.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.DealFragment
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class DealActivity : BaseVMActivity<DealViewModel>() {

    /**
     * Tab titles, added in step with mFragmentList so there is one title per fragment; both lists
     * are handed to the same BaseFragmentAdapter.
     */
    val channelNames: java.util.ArrayList<String> = java.util.ArrayList() //频道集合

    /**
     * Pages for the ViewPager; after initView it holds exactly one DealFragment.
     */
    val mFragmentList: java.util.ArrayList<Fragment> = java.util.ArrayList() //fragment集合

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_LEFT_BUTTON -> {
                        onBackPressed()
                    }
                    CommonTitleBar.ACTION_RIGHT_BUTTON -> {
                        IntentUtils.startActivity(TradeRecordsActivity::class.java)
                    }
                }
            }

        })

        val ivAdd = findViewById<ImageView>(R.id.iv_add)
        // Passes type 1, which EntryOrdersActivity.startIntent stores under the "type" extra of
        // its Intent.
        ivAdd.click {
            EntryOrdersActivity.startIntent(this, 1)
        }

        channelNames.add("赠送")

        mFragmentList.add(DealFragment.newFragment(2))

        val adapter = BaseFragmentAdapter(
            supportFragmentManager,
            mFragmentList,
            channelNames
        )

        findViewById<ViewPager>(R.id.viewpager).adapter = adapter

        // Binding after the adapter is set lets the TabLayout build its tabs from the adapter, so
        // the 赠送 tab exists once this call returns.
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager)) //tablayout和viewpager绑定

        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 1
        adapter.notifyDataSetChanged()

        // These three backgrounds match the position-0 branch of ItemSelect. The listener below is
        // attached after the first tab is already selected, so that tab never triggers
        // onTabSelected, and its look must be set here.
        findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_red_left_16)
        findViewById<View>(R.id.tab_bg2).setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
        findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)

        findViewById<TabLayout>(R.id.tabs).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0; the background is then updated for the same
                // tab.
                findViewById<ViewPager>(R.id.viewpager).currentItem = tab?.position ?: 0
                ItemSelect(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun initData() {
        // Registered before getNoticeData below, so the observer is already in place when the
        // notice list arrives.
        viewModel.noticesData.observe(this, object : Observer<List<NoticeBean>> {
            override fun onChanged(t: List<NoticeBean>?) {
                // Only the first notice is considered. An empty list, or a first notice whose
                // noticeContext is null or empty, shows no dialog.
                if (t!!.size > 0) {
                    t[0]?.also {
                        val noticeContext = it.noticeContext
                        if (noticeContext != null && !isEmpty(noticeContext)) {
                            showNotifyDialog("交易公告", noticeContext)
                        }
                    }
                }
            }
        })

        viewModel.getNoticeData(3, 1)
    }

    /**
     * 按选中的标签切换标签背景
     */
    private fun ItemSelect(tab: TabLayout.Tab?) {
        // Position 0 gives the left segment the red shape, 1 turns the middle segment green, and 2
        // gives the right segment the red shape, with the other two segments reset to content
        // shapes. A null tab or any other position leaves all three unchanged.
        when (tab?.position) {
            0 -> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_red_left_16)
                findViewById<View>(R.id.tab_bg2).setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)
            }
            1 -> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_content_left_16)
                findViewById<View>(R.id.tab_bg2).setBackgroundResource(R.color.app_green)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_content_right_16)
            }

            2 -> {
                findViewById<View>(R.id.tab_bg1).setBackgroundResource(R.drawable.shape_content_left_16)
                findViewById<View>(R.id.tab_bg2).setBackgroundResource(com.netease.nim.uikit.R.color.bg_content)
                findViewById<View>(R.id.tab_bg3).setBackgroundResource(R.drawable.shape_red_right_16)
            }
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_deal_tab
    }


    /**
     * Builds a centered dialog from dialog_notify_main, with the given title and with content
     * rendered as HTML.
     */
    private fun showNotifyDialog(title: String, content: String) {
        val dialog = Dialog(this, R.style.BottomDialogBlack)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_notify_main, null)
        dialog.setContentView(view)
        // With both flags off, neither an outside touch nor the back key closes the dialog, so the
        // tv_ok click below is the only way to dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window!!.setGravity(Gravity.CENTER)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)

        tvTitle.text = title
        // Html.fromHtml turns tags in the notice text into formatting instead of showing them
        // literally.
        tvContent.text = Html.fromHtml(content)

        view.findViewById<View>(R.id.tv_ok).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
