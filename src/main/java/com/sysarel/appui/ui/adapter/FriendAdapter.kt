/*
 * Binds one friend row with a head image and a name. The image is loaded through Glide with
 * ic_head as the placeholder. An empty URL clears the view and shows ic_head, so a recycled row
 * does not keep another friend's picture.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.MessageViewModel

class FriendAdapter(layoutId: Int, data: List<MessageViewModel.FriendBean>) : BaseQuickAdapter<MessageViewModel.FriendBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: MessageViewModel.FriendBean?) {
        item?.let {
            // The head image is loaded only for a non-empty URL; an empty one shows ic_head.
            // ic_head also shows as the placeholder while it loads.
            if(!TextUtils.isEmpty(it.customerHead)){
                holder?.getView<ImageView>(R.id.img_head)?.run {
                    val options = RequestOptions()
                            .placeholder(R.mipmap.ic_head)
                    Glide.with(this).load(it.customerHead).apply(options).into(this)
                }
            } else {
                holder?.getView<ImageView>(R.id.img_head)?.let { head ->
                    Glide.with(head).clear(head)
                    head.setImageResource(R.mipmap.ic_head)
                }
            }
            // The name is set on every bind, including rows whose image is the default.
            holder?.setText(R.id.title,it.customerName)
        }
    }
}
