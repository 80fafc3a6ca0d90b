/*
 * Shows a vertical list of three rows built from one image layout and opens a different activity
 * depending on which row is tapped. initView fills the adapter and attaches it to the
 * RecyclerView, while setListener wires the back icon to the normal back action.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapter
import com.angcyo.dsladapter.dslItem
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.EventViewModel
import com.sysarel.library.utils.IntentUtils

class EventActivity: BaseVMActivity<EventViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_event).layoutManager = LinearLayoutManager(this)
        val dslAdapter = DslAdapter()

        // Each pass adds one row from the same layout, so the rows differ only by the position
        // that the bind callback receives.
        repeat(3) {
            dslAdapter.dslItem(R.layout.event_rv_img_item){
                setOnItemBindOverride { itemHolder, position, adapterItem ->
                    itemHolder.clickItem {
                        // The position passed at bind time picks the target: position 0 opens
                        // ActiveActivity1 and position 1 opens ActiveActivity2.
                        when (position) {
                            0 -> {
                                IntentUtils.startActivity(ActiveActivity1::class.java)
                            }

                            1 -> {
                                IntentUtils.startActivity(ActiveActivity2::class.java)
                            }
                        }
                    }
                }
            }
        }

        // The adapter is attached only after all three rows have been added.
        findViewById<RecyclerView>(R.id.rv_event).adapter = dslAdapter
    }

    override fun initData() {

    }

    override fun setListener() {
        val back = findViewById<ImageView>(R.id.iv_back)
        back.click {
            onBackPressed()
        }
    }

    override fun getLayoutResId(): Int= R.layout.activity_event

}
