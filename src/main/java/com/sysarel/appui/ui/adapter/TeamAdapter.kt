/*
 * Binds each TeamBean to one list row: it either loads the member's head image with Glide or
 * resets the image to the default, then fills the text views in a single chained series of setText
 * calls. The status label does not depend on the item but on mType, which is fixed for the whole
 * adapter.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.model.bean.TeamBean

/**
 * mType is set once at construction, so every row this adapter binds shows the same status label.
 */
class TeamAdapter(layoutId: Int, data: MutableList<TeamBean>, val mType: Int) : BaseQuickAdapter<TeamBean, BaseViewHolder>(layoutId, data) {


    /**
     * A null item skips all binding, so a recycled row keeps the views it had for its previous
     * item.
     */
    override fun convert(helper: BaseViewHolder, item: TeamBean?) {
       item?.run {
           // An empty or null head URL skips the Glide load and shows the default head.
           if (!TextUtils.isEmpty(customerHead)) {
               Glide.with(helper.getView<ImageView>(R.id.head_image))
                   .load(customerHead)
                   .centerCrop()
                   .apply(RequestOptions().placeholder(R.mipmap.ic_head))
                   .into(helper.getView<ImageView>(R.id.head_image))
           } else {
               // Clearing cancels any Glide request still pending for this recycled view, so an
               // earlier row's image cannot load over the default head set next.
               Glide.with(helper.getView<ImageView>(R.id.head_image)).clear(helper.getView<ImageView>(R.id.head_image))
               helper.setImageResource(R.id.head_image, R.mipmap.ic_head)
           }
           helper.setText(R.id.account, customerName)
               .setText(R.id.helpLeve, "${levelStar}")
               .setText(R.id.state, if(mType==1) "已实名" else "未实名")
               .setText(R.id.team_num, "${teamAuthNum}")
               .setText(R.id.team_power, "${teamPower.getDouble_2()}")
               .setText(R.id.own_power, "${salfPower.getDouble_2()}")
               .setText(R.id.time, createTime)
               .setText(R.id.phone, customerPhone)
        }

    }
}
