/*
 * Binds each friend-request row from a MessageViewModel.FriendBean: head image, name with a sex
 * icon, works and fans counts, and the agree and refuse buttons. Both buttons are registered as
 * child click views, so taps reach whatever item-child click listener the host sets on the
 * adapter. Their enabled state and labels follow friendStatus.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.MessageViewModel

class FriendRequestAdapter(
    layoutId: Int,
    data: MutableList<MessageViewModel.FriendBean>
) : BaseQuickAdapter<MessageViewModel.FriendBean, BaseViewHolder>(layoutId, data) {

    override fun convert(
        helper: BaseViewHolder?,
        item: MessageViewModel.FriendBean?
    ) {
        item?.run {
            // Glide is only started when there is a head URL; without one the placeholder is shown.
            // The placeholder also shows while it loads.
            if (!TextUtils.isEmpty(customerHead)) {
                val imageView = helper?.getView<ImageView>(R.id.img_head)
                imageView?.apply {
                    val mRequestOptions = RequestOptions()
                        .placeholder(R.mipmap.ic_head)
                    Glide.with(this)
                        .load(customerHead)
                        .apply(mRequestOptions)
                        .into(this)
                }
            } else {
                // Clearing the view in Glide cancels any load a recycled holder started for an
                // earlier row, so that image cannot land on this row after the placeholder is set.
                helper?.getView<ImageView>(R.id.img_head)?.let { head ->
                    Glide.with(head).clear(head)
                    head.setImageResource(R.mipmap.ic_head)
                }
            }
            helper?.getView<TextView>(R.id.tv_name)?.apply {
                text = customerName
                // Any customerSex above zero gets the male icon at the right end; zero or negative
                // gets the female one.
                setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    if (customerSex > 0) R.drawable.ic_male else R.drawable.ic_female,
                    0
                )
            }
            helper?.setText(
                R.id.tv_message,
                helper.itemView.context.getString(
                    R.string.number_of_works_and_fans,
                    worksNum,
                    followNum
                )
            )
            helper?.addOnClickListener(R.id.agree)
            helper?.addOnClickListener(R.id.refuse)
            helper?.getView<TextView>(R.id.agree)?.apply {
                visibility = View.VISIBLE
                // Only friendStatus 1 leaves both buttons usable. For 2, both are disabled, agree
                // reads agreed and refuse keeps its normal label; 3 does the same on the refuse
                // side.
                isEnabled = friendStatus == 1
                setText(if (friendStatus == 2) R.string.agreed else R.string.agree)
            }
            helper?.getView<TextView>(R.id.refuse)?.apply {
                visibility = View.VISIBLE
                isEnabled = friendStatus == 1
                setText(if (friendStatus == 3) R.string.rejected else R.string.reject)
            }
        }
    }
}
