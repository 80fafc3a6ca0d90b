/*
 * Binds LiveInviteUserBean rows for a BaseQuickAdapter list whose row layout id comes in as ids.
 * No bean field is read: each non-null item gets the same username, count, city and sex icon. The
 * type fixed at construction picks the button label. The button is registered so its taps reach
 * the adapter's child-click listener.
 */
package com.sysarel.appui.ui.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.ui.live.bean.LiveInviteUserBean
import com.sysarel.appui.utils.ImageLoaderUtil

class LiveInviteUserAdapter(ids: Int, data: MutableList<LiveInviteUserBean>) :
    BaseQuickAdapter<LiveInviteUserBean, BaseViewHolder>(ids, data) {
    /**
     * Stays 0 with the two-argument constructor. Type 1 labels the button "下麦", and any other
     * value gives "邀请".
     */
    private var type: Int = 0

    constructor(ids: Int, data: MutableList<LiveInviteUserBean>, type: Int) : this(ids, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: LiveInviteUserBean?) {
        if (item != null) {
            ImageLoaderUtil.getInstance().loadUserHeadImage(mContext, "", helper.itemView.findViewById<ImageView>(R.id.iv_head))
            helper.itemView.findViewById<ImageView>(R.id.iv_sex).loadPNG(R.mipmap.ic_nan)
            helper.itemView.findViewById<TextView>(R.id.tv_username).text ="用户名"
            helper.itemView.findViewById<TextView>(R.id.tv_look_num).text="人数 1000"
            helper.itemView.findViewById<TextView>(R.id.tv_address).text="深圳"
            if(type==1){
                helper.itemView.findViewById<TextView>(R.id.tv_invite).text="下麦"
            }else{
                helper.itemView.findViewById<TextView>(R.id.tv_invite).text="邀请"
            }


            helper.addOnClickListener(R.id.tv_invite)
        }

    }
}
