package com.sysarel.appui.ui.helper

import android.webkit.WebView

/**
 * 在 WebView 里显示后台给的富文本（HTML 片段），图片按屏宽缩放
 */
class WebTextHelper(private val webView: WebView) {

    fun showWebContext(content: String?) {
        val html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto;}</style></head><body>" +
                (content ?: "") + "</body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
