/*
 * Binds comment rows with Glide. It loads the customer's avatar, falling back to ic_head, sets the
 * name and message text, and shows updateTime. It also shows an optional snapshot image with
 * rounded corners. Both images are reloaded or cleared on every bind, so a recycled row never
 * keeps another comment's picture.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.zhenyu.R
import com.sysarel.appui.model.bean.CommentRecord

class CommentListAdapter(private val layoutId: Int, private val values: List<CommentRecord>) :
    BaseQuickAdapter<CommentRecord, BaseViewHolder>(layoutId, values) {

    override fun convert(helper: BaseViewHolder?, item: CommentRecord?) {
        helper?.let { holder ->
            if (item != null) {
                // A non-empty customerHead is loaded with ic_head as the placeholder while the
                // request runs.
                if (!TextUtils.isEmpty(item.customerHead)) {
                    val options = RequestOptions()
                        .placeholder(R.mipmap.ic_head)
                    val avatar = holder.getView<ImageView>(R.id.img_head)
                    Glide.with(avatar)
                        .load(item.customerHead)
                        .apply(options)
                        .into(avatar)
                } else {
                    val avatar = holder.getView<ImageView>(R.id.img_head)
                    // clear cancels any pending Glide request on this view first. Without it, an
                    // earlier avatar load for a recycled row could finish after setImageResource
                    // and replace the default head.
                    Glide.with(avatar).clear(avatar)
                    avatar.setImageResource(R.mipmap.ic_head)
                }
                holder.setText(R.id.tv_name, item.customerName)
                holder.setText(R.id.tv_message, item.evaluateCentext)

                // These two view ids come from the uikit module's R, not the app's own R.
                val bottomTime = holder.getView<TextView>(com.netease.nim.uikit.R.id.bottomTime)
                bottomTime.text = item.updateTime
                // The view is made visible on every bind, so the row layout needs no visibility of
                // its own.
                bottomTime.visibility = View.VISIBLE

                val sharePic = holder.getView<ImageView>(com.netease.nim.uikit.R.id.sharePic)
                sharePic.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.snapshotUrl)) {
                    // dip2px converts the 6 dp corner radius into pixels for RoundedCorners.
                    val options = RequestOptions.bitmapTransform(RoundedCorners(ScreenUtil.dip2px(6f)))
                    Glide.with(sharePic)
                        .load(item.snapshotUrl)
                        .apply(options)
                        .into(sharePic)
                } else {
                    // The view stays visible even with no snapshot. clear only cancels an earlier
                    // request so no stale snapshot from a recycled row arrives later.
                    Glide.with(sharePic).clear(sharePic)
                }
            }
        }
    }
}
