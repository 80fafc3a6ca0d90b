/*
 * Extensions shorten layout inflation, uniform RecyclerView spacing and tagged logging, where the
 * receiver String is the log tag.
 */
package com.sysarel.appui.kotlinutil

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Inflates with a null parent, so the root's XML layout params are dropped.
 */
fun Context.inflate(layoutId: Int): View = LayoutInflater.from(this).inflate(layoutId, null)

// 函数形式的调用
@JvmName("inflateIn")
fun inflate(context: Context, layoutId: Int): View = context.inflate(layoutId)

/**
 * The parent supplies layout params, but attachToRoot is false, so the caller must add the view.
 */
fun ViewGroup.inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)

fun RecyclerView.addDecoration(left: Int, right: Int, top: Int, bottom: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item gets the same four offsets, converted through .dp each time the offsets
            // are requested.
            outRect.left = left.dp
            outRect.right = right.dp
            outRect.top = top.dp
            outRect.bottom = bottom.dp
        }
    })
}

fun String.logE(text: String) {
    Log.e(this, text)
}

fun String.logI(text: String) {
    Log.i(this, text)
}

fun String.logD(text: String) {
    Log.d(this, text)
}
