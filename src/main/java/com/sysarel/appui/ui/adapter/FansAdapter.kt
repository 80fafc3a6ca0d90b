/*
 * Binds one fan row: a head image through Glide, the name, a line of works and follow counts, and
 * a follow checkbox. The checkbox carries the row's adapter position in its tag. That is how the
 * single checkedListener passed to the constructor can tell which fan was toggled. A null listener
 * leaves the box showing state with no callback.
 */
package com.sysarel.appui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.ui.viewmodel.MessageViewModel

class FansAdapter(layoutId: Int, data: List<MessageViewModel.FansBean>,val checkedListener: CompoundButton.OnCheckedChangeListener?) : BaseQuickAdapter<MessageViewModel.FansBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder?, item: MessageViewModel.FansBean?) {
        item?.let {
            // An empty head URL skips the load and shows the placeholder, so a recycled row does
            // not keep the image it already had. The placeholder also shows while Glide loads.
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
            holder?.setText(R.id.title,it.customerName)
            // The string resource is formatted with worksCount and followCount as its two
            // arguments, in that order.
            holder?.setText(R.id.tv_message,holder.itemView.context.getString(R.string.number_of_works_and_fans,it.worksCount,it.followCount))

            val checkBox = holder?.getView<CheckBox>(R.id.follow)
            checkBox?.run {
                // Set on every bind, because a recycled checkbox would otherwise report the
                // position of the row it showed earlier.
                tag =holder?.adapterPosition
                visibility = View.VISIBLE
                // The listener is detached before isChecked is set, so binding a row does not fire
                // the callback as if the user had toggled it. It is reattached after the state is
                // set.
                setOnCheckedChangeListener(null)
                // A followStatus of 0 or below is unchecked; any positive value is checked.
                isChecked =if(it.followStatus <=0) false else true
                // The label follows the checked state at bind time only; a later toggle does not
                // change the text here.
                text = if (isChecked) this.context.getString(R.string.followed_each_other) else this.context.getString(R.string.follow)
                if (checkedListener != null) {
                    setOnCheckedChangeListener(checkedListener)
                }
            }
        }
    }
}
