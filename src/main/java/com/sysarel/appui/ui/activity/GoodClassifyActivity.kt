/*
 * Shows the goods of one category. startIntent passes a title and a category id as extras, and
 * initData reads them back. It then points the back action and the search entry points at
 * SearchActivity with that id, and builds a pager with a single tab holding a
 * GoodClassifyFragment. If the id is missing, only the title bar and search are set up.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.adapter.BaseFragmentAdapter
import com.sysarel.appui.ui.fragment.GoodClassifyFragment
import com.sysarel.mvplib.widget.CTitleBar
import kotlinx.android.synthetic.main.activity_good_classify.*

class GoodClassifyActivity : BaseActivity() {
    private var classifyId: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_good_classify
    }

    override fun initData() {
        classifyId = intent.getStringExtra("classifyId")
        val headTitle = intent.getStringExtra("title")
        // The right-side search icon gets the same handler as the search field but stays hidden.
        val button = findViewById<CTitleBar>(R.id.titlebar).rightCustomView.findViewById<ImageView>(R.id.rightImage)
        button.visibility = View.GONE
        button.setImageResource(R.mipmap.ic_search1)
        button.click { SearchActivity.startIntent(this, classifyId) }
        titlebar.setListener { v, action, extra ->
            // 2: left (back) button
            if (action == 2)
                onBackPressed()
        }
        titlebar.centerTextView.text = headTitle
        search.click { SearchActivity.startIntent(this, classifyId) }

        // Without an id no page can load, so the pager stays empty; this return also keeps the
        // later !! from throwing.
        classifyId?:return
        //商品数据
        val mTagList = ArrayList<String>()
        val fragments = ArrayList<Fragment>()

        mTagList.add("全部")
        fragments.add(GoodClassifyFragment.newFragment("0", classifyId!!))


        // Tags and fragments are matched by index, so each label must sit at the same position as
        // its page.
        val pagerAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, mTagList)
        viewpager.adapter = pagerAdapter
        // Tabs take their labels from the adapter, so the adapter must be set first.
        tabs.setupWithViewPager(viewpager)
        pagerAdapter.notifyDataSetChanged()

    }


    companion object {

        /**
         * The extra keys here must match the ones initData reads.
         */
        fun startIntent(context: Context, title: String, classifyId: String) {
            val intent = Intent(context, GoodClassifyActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("classifyId", classifyId)
            context.startActivity(intent)
        }
    }
}
