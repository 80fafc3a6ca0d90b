/*
 * ImageView extensions hand a URL to the shared ImageLoaderUtil with the context from
 * getAppContext, turning a null URL into an empty string. Each variant calls a different loader
 * method; the resource-id overload sets the image directly.
 */
package com.sysarel.appui.kotlinutil

import android.widget.ImageView

import com.sysarel.appui.utils.ImageLoaderUtil

fun ImageView.loadPNG(imageUrl: String?) {
    ImageLoaderUtil.getInstance().loadImage(getAppContext(), imageUrl?:"", this)
}

// 函数形式的调用
@JvmName("loadPNGInto")
fun loadPNG(view: ImageView, imageUrl: String?) = view.loadPNG(imageUrl)

fun ImageView.loadPNGNoScale(imageUrl: String?) {
    ImageLoaderUtil.getInstance().loadImagePayCode(getAppContext(), imageUrl?:"", this)
}

fun ImageView.loadPNG(idRes:Int) {
    this.setImageResource(idRes)
}

fun ImageView.loadHeadImg(imageUrl: String?) {
    ImageLoaderUtil.getInstance().loadUserHeadImage(getAppContext(), imageUrl?:"", this)
}
