/*
 * Binds InteractionMember rows for a BaseQuickAdapter list whose row layout id comes in as ids.
 * Only the member's name is read; head image, sex icon, count and city are the same for every row.
 * The type set at construction picks the action button's label. Taps on that button go to the
 * adapter's child-click listener.
 */
package com.sysarel.appui.ui.live.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.chatroom.demo.model.InteractionMember
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.utils.ImageLoaderUtil

class LiveInteractionAdapter(ids: Int, data: List<InteractionMember>) :
    BaseQuickAdapter<InteractionMember, BaseViewHolder>(ids, data) {
    /**
     * Stays 0 unless the three-argument constructor is used, and only the value 1 changes
     * anything. For example, type 1 labels the button "连线", while 0 or 2 labels it "邀请".
     */
    private var type: Int = 0

    constructor(ids: Int, data: List<InteractionMember>, type: Int) : this(ids, data) {
        this.type = type
    }

    override fun convert(helper: BaseViewHolder, item: InteractionMember?) {
        if (item != null) {
            ImageLoaderUtil.getInstance().loadUserHeadImage(mContext, "", helper.itemView.findViewById<ImageView>(R.id.iv_head))
            helper.itemView.findViewById<ImageView>(R.id.iv_sex).loadPNG(R.mipmap.ic_nan)
            helper.itemView.findViewById<TextView>(R.id.tv_username).text = "${item.name}"
                  helper.itemView.findViewById<TextView>(R.id.tv_look_num).text="人数 1000"
            helper.itemView.findViewById<TextView>(R.id.tv_address).text="深圳"
            if(type==1){
                helper.itemView.findViewById<TextView>(R.id.tv_invite).text="连线"
            }else{
                helper.itemView.findViewById<TextView>(R.id.tv_invite).text="邀请"
            }


            helper.addOnClickListener(R.id.tv_invite)
        }

    }
}
