/*
 * Binds like notifications: the liker's avatar, name, a fixed message string, the update time and
 * a thumbnail of the liked video with 6dp rounded corners. Avatars and thumbnails are loaded with
 * Glide into views that the list recycles, so each bind either starts a new request or clears the
 * old one.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.MessageViewModel

class LikeAdapter : BaseQuickAdapter<MessageViewModel.LikeBean, BaseViewHolder> {
    constructor(layoutResId: Int, data: MutableList<MessageViewModel.LikeBean>) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder?, item: MessageViewModel.LikeBean?) {
        item?.let {
            // An empty avatar URL skips loading and shows the placeholder; the placeholder also
            // appears while a real URL loads.
            if (!TextUtils.isEmpty(it.customerHead)) {
                val head = holder?.getView<ImageView>(R.id.img_head)
                head?.let {
                    val options = RequestOptions()
                            .placeholder(R.mipmap.ic_head)//加载中的图片
                    Glide.with(it)
                            .load(item.customerHead)
                            .apply(options)
                            .into(it)
                }
            } else {
                // Clearing first cancels any request still pending from this view's earlier row,
                // which could otherwise replace the default avatar once it finished.
                holder?.getView<ImageView>(R.id.img_head)?.let { head ->
                    Glide.with(head).clear(head)
                    head.setImageResource(R.mipmap.ic_head)
                }
            }
            holder?.setText(R.id.name_text, item.customerName)
            holder?.setText(R.id.tv_message, holder.itemView.context.getString(com.netease.nim.uikit.R.string.like_your_works))
            // In this library setGone with true makes the view visible, so the time and thumbnail
            // are always shown.
            holder?.setText(com.netease.nim.uikit.R.id.bottomTime, item.updateTime)?.setGone(com.netease.nim.uikit.R.id.bottomTime, true)
            holder?.setGone(com.netease.nim.uikit.R.id.sharePic, true)
            holder?.getView<ImageView>(com.netease.nim.uikit.R.id.sharePic)?.let{
                // dip2px turns 6 dp into pixels for the current screen density before Glide rounds
                // the corners.
                val options = RequestOptions.bitmapTransform(RoundedCorners(ScreenUtil.dip2px(6f)))
                Glide.with(it)
                        .load(item.videoImage)
                        .apply(options)
                        .into(it)
            }
        }

    }
}
