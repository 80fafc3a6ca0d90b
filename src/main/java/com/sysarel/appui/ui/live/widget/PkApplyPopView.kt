/*
 * Bottom-sheet dialog that lists users to invite in a RecyclerView. A tap on one child view of a
 * row reports that row's bean through onInviteLive, and the settings icon calls onLiveSetting. The
 * adapter is built lazily on first use in onCreate and reads the public list.
 */
package com.sysarel.appui.ui.live.widget

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.live.adapter.LiveInviteUserAdapter
import com.sysarel.appui.ui.live.bean.LiveInviteUserBean

class PkApplyPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {
    var recyclerView: RecyclerView? = null
    val list: MutableList<LiveInviteUserBean> = arrayListOf()
    val adapter by lazy { LiveInviteUserAdapter(R.layout.item_live_invite_user, list) }

    interface PkApplyListener {
        fun onInviteLive(userBean: LiveInviteUserBean)
        fun onLiveSetting()
    }

    var listener: PkApplyListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_pk_apply)
        findViewById<ImageView>(R.id.iv_setting).click {
            listener?.onLiveSetting()
        }

        // Five identical entries are appended each time onCreate runs, before the adapter is
        // attached, so they appear as rows.
        list.add(LiveInviteUserBean(""))
        list.add(LiveInviteUserBean(""))
        list.add(LiveInviteUserBean(""))
        list.add(LiveInviteUserBean(""))
        list.add(LiveInviteUserBean(""))

        val pkRecyclerView = findViewById<RecyclerView>(R.id.pkRecyclerView)
        pkRecyclerView.layoutManager = LinearLayoutManager(context)
        pkRecyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.getId() == 2131298875) {
                listener?.onInviteLive(list[position])
            }
        }

    }

    fun setOnPkApplyListener(listener: PkApplyListener) {
        this.listener = listener
    }
}
