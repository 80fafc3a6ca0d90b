package com.sysarel.appui.ui.helper

import android.webkit.WebView

/**
 * 在 WebView 中显示后台返回的富文本（HTML 片段），图片按屏幕宽度缩放
 */
class WebTextHelper(private val webView: WebView) {

    fun showWebContext(context: String?) {
        val html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style></head>" +
                "<body>${context ?: ""}</body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
