/*
 * Passes a path on to compression only when it is non-empty and, once lowercased, does not end in
 * .gif.
 */
package com.sysarel.appui.ui.viewmodel

import android.text.TextUtils

import top.zibin.luban.CompressionPredicate

class NonGifFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path?.toLowerCase().run {
            this != null && endsWith(".gif")
        }
    }
}
