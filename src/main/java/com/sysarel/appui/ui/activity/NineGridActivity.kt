/*
 * Configures and fills a single WebView screen: initView sets up the webView before initData
 * requests user info and loads a fixed page into it. setListener sends title bar clicks either to
 * DrawListActivity or to back navigation. The custom WebViewClient keeps http and https navigation
 * inside the same view and stops any page whose certificate check fails.
 */
package com.sysarel.appui.ui.activity

import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.TRSWebView
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class NineGridActivity :
    BaseVMActivity<CommentViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        setWebSetting()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_lottery
    }

    override fun initData() {
        viewModel.getUserInfo()
        // LiveData hands its latest value to a newly registered observer, so a result that arrives
        // before this call is still delivered.
        viewModel.userInfoData.observe(this, Observer {
        })
        val url = "http://www.baidu.com"
        findViewById<TRSWebView>(R.id.webView).loadUrl(url)
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, extra: String?) {
                // Both checks run on every click; any other action code does nothing.
                if (action == 3) {
                    IntentUtils.startActivity(DrawListActivity::class.java)
                }
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
    }

    /**
     * 设置WebView
     */
    fun setWebSetting() {
        findViewById<TRSWebView>(R.id.webView).isVerticalScrollBarEnabled = false //竖向滚动条不显示
        findViewById<TRSWebView>(R.id.webView).isHorizontalScrollBarEnabled = false //横向滚动条不显示
        findViewById<TRSWebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true //是否使用JS
            domStorageEnabled = true //是否使用本地缓存
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true) //是否支持缩放
            allowFileAccess = true //是否允许访问文件
            defaultFontSize = 15 //默认字体大小
            useWideViewPort = true //将图片调整到适合webview的大小
            loadWithOverviewMode = true //缩放至屏幕的大小
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The API check is needed because mixedContentMode exists only from Lollipop; with
                // NEVER_ALLOW, an https page cannot load http subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Images load automatically only on KitKat or later; on older versions this is set to
            // false.
            loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        }

        findViewById<TRSWebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            // Returning true for every URL stops WebView from handling navigation itself: http and
            // https are reloaded into the same view, and any other scheme is ignored.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //判断请求地址所对应的协议
                val uri = Uri.parse(url)
                val scheme = uri.scheme?.toLowerCase()
                //系统类scheme协议不处理
                if ("http".equals(scheme, ignoreCase = true) || "https".equals(
                        scheme,
                        ignoreCase = true
                    )
                ) {
                    //完成上述操作后，需要通过下面语句调用才能在页面上展示重定向后的url
                    findViewById<TRSWebView>(R.id.webView).loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Cancelling drops the load rather than proceeding past the certificate error.
                handler.cancel()
            }
        })
    }
}
