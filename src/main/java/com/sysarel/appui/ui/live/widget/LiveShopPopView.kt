/*
 * Bottom-sheet dialog that lists shop goods in a RecyclerView and passes taps out through
 * LiveShopListener. A tap on the shop header calls onComeInShop, and a tap on one child view of a
 * goods row calls onShopItem with that row's bean. The lazily built adapter is given the public
 * list at construction.
 */
package com.sysarel.appui.ui.live.widget

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.model.bean.LiveGoodBean
import com.sysarel.appui.ui.live.adapter.LiveGoodAdapter

class LiveShopPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {

    interface LiveShopListener {
        fun onShopItem(goodBean: LiveGoodBean)

        fun onComeInShop()
    }

    var listener: LiveShopListener? = null
    val list: MutableList<LiveGoodBean> = arrayListOf()
    val adapter by lazy { LiveGoodAdapter(R.layout.item_live_good, list) }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_shop)

        val llShop = findViewById<LinearLayout>(R.id.ll_shop)
        llShop.click {
            listener?.onComeInShop()
        }

        val tvShopName = findViewById<TextView>(R.id.tv_shop_name)
        // The shop name is fixed text, not read from any data.
        tvShopName.text = "某某的小店"


        val shopRecyclerView = findViewById<RecyclerView>(R.id.shopRecyclerView)
        shopRecyclerView.layoutManager = LinearLayoutManager(context)
        shopRecyclerView.adapter = adapter


        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.getId() == 2131298875) {
                listener?.onShopItem(list[position])
            }
        }
    }

    /**
     * It sets the LiveShopListener used above.
     */
    fun setOnPkApplyListener(listener: LiveShopListener) {
        this.listener = listener
    }
}
