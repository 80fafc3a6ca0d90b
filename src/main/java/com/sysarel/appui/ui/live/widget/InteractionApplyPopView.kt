/*
 * Bottom-sheet dialog that lists interaction members on a single swipeable tab page and reports
 * the user's choices through InteractionApplyListener. onCreate inflates one page holding a
 * RecyclerView bound to adapter2 over list2. It wraps that page in the pager adapter and links the
 * TabLayout to it, while the settings icon forwards to onLiveSetting. Tapping an item's invite
 * button closes the dialog and hands that member to onAgreeInteraction. setInviteData and
 * setInvitingData swap the backing lists and refresh their adapters.
 */
package com.sysarel.appui.ui.live.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.netease.chatroom.demo.model.InteractionMember
import com.netease.nim.zhenyu.R
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.live.adapter.LiveInteractionAdapter
import com.sysarel.appui.ui.live.adapter.MyViewPagerAdapter

class InteractionApplyPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {

    interface InteractionApplyListener {
        fun onInviteInteraction(userBean: InteractionMember)
        fun onAgreeInteraction(userBean: InteractionMember)
        fun onLiveSetting()
    }

    /**
     * Receives the dialog's callbacks; while it is null, taps on settings and invite do nothing.
     */
    var listener: InteractionApplyListener? = null

    var recyclerView1: RecyclerView? = null
    var recyclerView2: RecyclerView? = null
    var tv_sub1: TextView? = null
    var tv_sub2: TextView? = null
    var list1: MutableList<InteractionMember> = arrayListOf()
    var list2: MutableList<InteractionMember> = arrayListOf()
    /**
     * Lazy, so the adapter is built around whichever list list1 refers to on first access, which
     * is not necessarily the initial empty list.
     */
    val adapter1 by lazy {  LiveInteractionAdapter(R.layout.item_live_invite_user, list1) }

    val adapter2 by lazy { LiveInteractionAdapter(R.layout.item_live_invite_user, list2, 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_interaction_apply)
        val setting_tv = findViewById<ImageView>(R.id.iv_setting)
        setting_tv.click {
            listener?.onLiveSetting()
        }
        val tabTitles = ArrayList<String>()
        tabTitles.add("观众连线")
        // These fixed entries are appended each time onCreate runs, on top of whatever the lists
        // already hold, including lists passed to the setters before the first show.
        list1.add(InteractionMember("3344", "3344", "张三", "", AVChatType.VIDEO))
        list1.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))
        list1.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))
        list1.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))
        list1.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))

        list2.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))
        list2.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))
        list2.add(InteractionMember("13000000001", "13000000001", "张三", "", AVChatType.VIDEO))

        //创建页面视图集合
        val fragmentList = mutableListOf<View>()
        val layoutInflater = LayoutInflater.from(context)
        val view2 = layoutInflater.inflate(R.layout.fragment_interaction_user, null)


        recyclerView2 = view2.findViewById(com.sysarel.library.R.id.recyclerView)
        tv_sub2 = view2.findViewById(R.id.tv_sub)

        recyclerView2 = view2.findViewById(com.sysarel.library.R.id.recyclerView)
        tv_sub2 = view2.findViewById(R.id.tv_sub)
        tv_sub2?.text = "您可能想邀请的人"
        recyclerView2?.layoutManager = LinearLayoutManager(context)
        recyclerView2?.adapter = adapter2
        adapter2.notifyDataSetChanged()
        // Item position i indexes list2 directly, so it matches the tapped row only while list2 is
        // the list adapter2 displays; setInvitingData keeps them together by assigning both at
        // once.
        adapter2.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.tv_invite -> {
                    // The dialog is dismissed first and the member is reported afterwards; taps on
                    // any other child view id are ignored.
                    dismiss()
                    listener?.onAgreeInteraction(list2.get(i))
                }
            }
        }

        fragmentList.add(view2)
        // One page and one title, so the pager shows a single tab.
        val adapter = MyViewPagerAdapter(context, fragmentList, tabTitles)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = adapter

        //将TabLayout和ViewPager关联起来
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // Once linked, tab labels come from the pager adapter's page titles; the pager is looked
        // up again by the same id, so it is the same instance configured above.
        tabLayout.setupWithViewPager(findViewById(R.id.viewpager))


    }

    fun setOnInteractionApplyListener(listener: InteractionApplyListener) {
        this.listener = listener
    }

    /**
     * Replaces list1 with the caller's list and pushes it into adapter1, creating the adapter if
     * this is its first use.
     */
    fun setInviteData(datas:  MutableList<InteractionMember>){
        list1 = datas
        adapter1.setNewData(list1)
        adapter1.notifyDataSetChanged()
    }
    /**
     * Replaces the list shown on the dialog's only page; because list2 is reassigned, later invite
     * taps index into this new list.
     */
    fun setInvitingData(datas:  MutableList<InteractionMember>){
        list2 = datas
        adapter2.setNewData(list2)
        adapter2.notifyDataSetChanged()
    }

}
