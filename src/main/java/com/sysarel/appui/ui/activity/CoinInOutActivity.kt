/*
 * Opens a single-page screen for one coin, either for withdrawal (type 1, CoinOutFragment) or
 * deposit (type 2, CoinInFragment). initData reads the coin id, type and name from the extras
 * before initMyView builds the page, because the title and the chosen fragment depend on them. The
 * tab strip is hidden, and title action 3 opens the record screen.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.CoinInFragment
import com.sysarel.appui.ui.fragment.CoinOutFragment
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_coin_in_out.*

/**
 * 币币
 */
class CoinInOutActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context, id: String, type: Int, title: String) {
            val intent = Intent(context, CoinInOutActivity::class.java)
            intent.putExtra("coinId", id)
            intent.putExtra("type", type)
            intent.putExtra("name", title)
            IntentUtils.startActivity(intent)
        }
    }

    private var coinId = ""
    private var type = 1
    private var name = ""

    override fun getLayoutResId(): Int = R.layout.activity_coin_in_out


    override fun initData() {
        // These must be set before initMyView, which reads type and name.
        coinId = intent.getStringExtra("coinId")
        type = intent.getIntExtra("type", 1)
        name = intent.getStringExtra("name")
        initMyView()
    }


    private fun initMyView() {
        // One tab title is added for whichever page is shown; it stays unseen because the tabs are
        // hidden.
        val list1 = ArrayList<String>()
        list1.add("充币");

        val list = ArrayList<Fragment>()
        // For any other type, no fragment is added and the title is left unchanged.
        when (type) {
            1 -> {
                titlebar.centerTextView.text = name + "提币"
                list.add(CoinOutFragment.newInstance(coinId, name))
            }
            2 -> {
                titlebar.centerTextView.text = name + "充币"
                // For deposits the right title text is cleared.
                titlebar.rightTextView.text = ""
                list.add(CoinInFragment.newInstance(name))
            }
        }

        tabs.visibility = View.GONE
        viewpager.adapter = BaseFragmentAdapter(supportFragmentManager, list, list1)
        tabs!!.setupWithViewPager(viewpager)

        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            } else if (action == 3) {
                // The record screen is opened with an empty coin id rather than this screen's
                // coinId.
                CoinInOutRecordActivity.startIntent(this,"")
            }
        }


    }
}
