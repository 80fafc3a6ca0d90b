/*
 * Accepts a path for compression only when it is non-empty and its lowercased form does not end in
 * .gif.
 */
package com.sysarel.appui.ui.viewmodel

import android.text.TextUtils

import top.zibin.luban.CompressionPredicate

class NonGifPredicate : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        }else{
            !(path?.toLowerCase().run {
                this != null && this.endsWith(".gif")
            } ?: false)
        }
    }
}
