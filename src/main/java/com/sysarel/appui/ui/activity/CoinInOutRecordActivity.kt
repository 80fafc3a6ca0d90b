/*
 * Shows deposit records in one ViewPager page hosting CoinRecordFragment, built from 1 and the
 * coin id in the extras. The tab strip is hidden, and the left title button closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.CoinRecordFragment
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_coin_in_out_records.*

/**
 * 币币充币提币记录
 */
class CoinInOutRecordActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context, id: String) {
            val intent = Intent(context, CoinInOutRecordActivity::class.java)
            // The id passed here goes unchanged to CoinRecordFragment; CoinInOutActivity passes
            // "".
            intent.putExtra("coinId", id)
            IntentUtils.startActivity(intent)
        }
    }

    private var coinId = ""

    override fun getLayoutResId(): Int = R.layout.activity_coin_in_out_records


    override fun initData() {
        coinId = intent.getStringExtra("coinId")
        initMyView()
    }


    private fun initMyView() {
        val list1 = ArrayList<String>()
        list1.add("充币记录");

        val list = ArrayList<Fragment>()
        // The fragment gets 1 and the coin id read in initData.
        list.add(CoinRecordFragment.newInstance(1, coinId))
        tabs.visibility = View.GONE
        viewpager.adapter = BaseFragmentAdapter(supportFragmentManager, list, list1)
        // With only one page, this limit has no other page to keep loaded.
        viewpager.offscreenPageLimit = 1
        tabs!!.setupWithViewPager(viewpager)
        titlebar!!.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }
    }
}
