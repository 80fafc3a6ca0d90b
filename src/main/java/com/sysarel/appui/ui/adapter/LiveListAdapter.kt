/*
 * Binds live-channel cards in a two-column list: the host's head image, title, live status, follow
 * icon and viewer count are set straight away, while the cover loads in the background. The row is
 * tagged with its cover URL before that load starts. When the bitmap arrives, a Runnable posted to
 * the adapter's handler checks the tag again, then sizes the cover and its container to half the
 * screen width, keeping the bitmap's aspect ratio. A row whose URL changed in the meantime is left
 * alone.
 */
package com.sysarel.appui.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.mvp.LiveVideoBean
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.SizeUtils

class LiveListAdapter(layoutId: Int, data: MutableList<LiveVideoBean>) : BaseQuickAdapter<LiveVideoBean, BaseViewHolder>(layoutId, data) {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; the resize below runs there.
     */
    var handler: Handler?=Handler()

    override fun convert(helper: BaseViewHolder, item: LiveVideoBean?) {

        // The head image is loaded only for a non-empty URL; otherwise the view keeps whatever it
        // showed before.
        if(!TextUtils.isEmpty(item?.customerHead)){
            ImageLoaderUtil.getInstance().loadUserHeadImage(helper.itemView.context,item?.customerHead, helper.itemView.findViewById(R.id.iv_head))
        }

        val coverUrl=item?.channelImage
        // The URL is stored as a tag under the cover's id so the async callback can tell whether
        // this holder has since been rebound to another item; a null URL is stored as null too.
        helper.itemView.setTag(R.id.iv_cover,coverUrl)
        if(!TextUtils.isEmpty(item?.channelImage)){
            ImageLoaderUtil.getInstance().getDrawable(mContext,item?.channelImage,object :SimpleTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The cast assumes the loader delivers a BitmapDrawable; any other drawable
                    // type throws ClassCastException here.
                    val bitmap=(resource as BitmapDrawable).bitmap
                    handler?.post(object:Runnable{
                        override fun run() {
                            // Structural comparison against the URL captured for this bind: a
                            // recycled holder now showing a different channel drops the stale
                            // bitmap instead of overwriting the new cover.
                            if(helper.itemView.getTag(R.id.iv_cover)!=coverUrl) return
                            // Cover takes half the screen width and keeps the bitmap's aspect ratio
                            val layoutParams=helper.itemView.findViewById<ImageView>(R.id.iv_cover).layoutParams
                            // Example: screen width 1080 and 10.getDp() returning 30 give (1080 -
                            // 30) / 2 = 525 px.
                            layoutParams.width=(SizeUtils.getScreenWidth()- 10.getDp())/2
                            // Integer arithmetic: a 800x600 bitmap at width 525 gives 525 * 600 /
                            // 800 = 393 px, truncated.
                            layoutParams.height=layoutParams.width*bitmap.height/bitmap.width
                            helper.itemView.findViewById<ImageView>(R.id.iv_cover).layoutParams=layoutParams
                            helper.itemView.findViewById<ImageView>(R.id.iv_cover).setImageBitmap(bitmap)

                            // The container takes the same width as the cover so the card matches
                            // its image.
                            val layoutParams2=helper.itemView.findViewById<RelativeLayout>(R.id.item_layout).layoutParams
                            layoutParams2.width=layoutParams.width
                            layoutParams.height=layoutParams.height
                            helper.itemView.findViewById<RelativeLayout>(R.id.item_layout).layoutParams=layoutParams2
                        }
                    })
                }
            })
        }

        helper.itemView.findViewById<TextView>(R.id.tv_title).text=item?.customerName
        // Only channelStatus 1 counts as live; any other value or a null item shows the ended
        // label and background.
        helper.itemView.findViewById<TextView>(R.id.tv_status).text= if(item?.channelStatus==1) "直播中" else "直播结束"
        helper.itemView.findViewById<TextView>(R.id.tv_status).setBackgroundResource(if(item?.channelStatus==1) R.drawable.shape_living_status_item else R.drawable.shape_live_status_over)

        // flagFollow 1 selects the followed icon; anything else shows the follow icon.
        helper.itemView.findViewById<ImageView>(R.id.iv_guanzhu).setImageResource(if(item?.flagFollow==1) R.mipmap.ic_live_followed else R.mipmap.ic_guanzhu_item)
        helper.itemView.findViewById<TextView>(R.id.tv_look_num).text="${item?.lookNum}人在看"


    }
}
