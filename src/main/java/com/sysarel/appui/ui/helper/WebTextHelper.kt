/*
 * Loads a string of HTML into the given WebView as UTF-8 text/html with no base URL; null content
 * shows a blank page.
 */
package com.sysarel.appui.ui.helper

import android.webkit.WebView

/**
 * 在 WebView 里显示后台返回的富文本（HTML 片段）
 */
class WebTextHelper(private val webView: WebView) {

    fun showWebContext(content: String?) {
        webView.loadDataWithBaseURL(null, content ?: "", "text/html", "utf-8", null)
    }
}
