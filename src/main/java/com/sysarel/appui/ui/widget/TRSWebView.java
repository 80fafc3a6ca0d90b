/*
 * A WebView that each constructor sets up the same way through init: JavaScript and DOM storage
 * on, UTF-8 as the default text encoding, and links handled inside the view.
 */
package com.sysarel.appui.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面用的 WebView：默认开启 JS 和本地存储，链接在本控件内打开
 */
public class TRSWebView extends WebView {

    public TRSWebView(Context context) {
        super(context);
        init();
    }

    public TRSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TRSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient makes followed links load inside this view rather than being
        // handed to another app.
        setWebViewClient(new WebViewClient());
    }
}
