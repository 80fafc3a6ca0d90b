/*
 * Screen that renders HTML-like text in a TRSWebView through WebTextHelper, filled either from
 * Intent extras or from a rule loaded by CommentViewModel. The intent overloads choose which
 * extras are set. initData reads the extras, shows the optional name, time and title, and renders
 * "content" at once. When "type" is present, it asks the view model for a rule, and the ruleData
 * observer replaces the rendered text with ruleContext when the rule arrives. A non-zero "id"
 * shows a share button that copies a link built from that id.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.ui.helper.WebTextHelper
import com.sysarel.appui.ui.viewmodel.CommentViewModel
import com.sysarel.appui.ui.widget.TRSWebView
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TextWebActivity : BaseVMActivity<CommentViewModel>() {

    private var content: String? = null
    private var title: String? = null
    private var type: String? = null
    private var name: String? = null
    private var time: String? = null
    /**
     * Zero is the "no id" value: it hides the share button.
     */
    private var id: Int = 0

    /**
     * Created in initView. It must exist before initData renders anything, or the lateinit access
     * throws.
     */
    private lateinit var webHelper: WebTextHelper
    override fun getLayoutResId(): Int {
        return R.layout.activity_rule_content
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Colour 0 is a fully transparent ARGB value, so the page background shows through the web
        // view.
        findViewById<TRSWebView>(R.id.webview).setBackgroundColor(0) // 设置背景色
        webHelper = WebTextHelper(findViewById(R.id.webview))
    }

    override fun initData() {
        this.type = intent.getStringExtra("type")
        this.title = intent.getStringExtra("title")
        this.time = intent.getStringExtra("time")
        this.name = intent.getStringExtra("name")
        // Defaults to 0 when the extra is missing, which keeps tv_share hidden.
        this.id = intent.getIntExtra("id", 0)
        this.content = intent.getStringExtra("content")
        if (this.name != null) {
            findViewById<TextView>(R.id.tv_name).text = this.name
            findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
        }
        if (this.time != null) {
            findViewById<TextView>(R.id.tv_time).text = this.time
            findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
        }
        if (title != null) {
            val titlebar: CTitleBar = findViewById(R.id.titlebar)
            titlebar.centerTextView.text = title
        }
        if (content != null) {
            // The `!!` is sound here because the null check just above reads the same field on the
            // main thread.
            webHelper.showWebContext(content!!)
        }
        if (type != null) {
            // The loaded rule arrives asynchronously through ruleData, handled by the observer
            // below.
            viewModel.selectRule(type!!)
        }
        if (id != 0) {
            findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
            // Copies a link whose last path segment is the id. For id 42, the text ends in
            // "/newsDetails/42".
            findViewById<TextView>(R.id.tv_share).click {
                copyText("https://news.example/#/newsDetails/$id")
            }
        }

        // LiveData hands its latest value to an observer once it becomes active, so registering
        // after selectRule still receives the result.
        viewModel.ruleData.observe(this, Observer {
            webHelper.showWebContext(it.ruleContext)
        })
    }

    override fun setListener() {
        val titlebar: CTitleBar = findViewById(R.id.titlebar)
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == 2) {
                    onBackPressed()
                }
            }
        })
    }


    companion object {
        /**
         * Sets only "type". The page body therefore comes entirely from the view model's rule.
         */
        fun intent(context: Context, type: String) {
            val intent = Intent(context, TextWebActivity::class.java)
            intent.putExtra("type", type)
            IntentUtils.startActivity(intent)
        }

        /**
         * 跳转
         */
        fun intent(context: Context, content: String, title: String) {
            val intent = Intent(context, TextWebActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            IntentUtils.startActivity(intent)
        }

        /**
         * A null time is stored as a null extra, so tv_time stays hidden.
         */
        fun intent(context: Context, content: String, title: String, name: String, time: String?) {
            val intent = Intent(context, TextWebActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            intent.putExtra("name", name)
            intent.putExtra("time", time)
            IntentUtils.startActivity(intent)
        }

        /**
         * The only overload that sets "id", so it is the only one that shows the share button.
         */
        fun intent(context: Context, content: String, title: String, name: String, time: String?, id: Int) {
            val intent = Intent(context, TextWebActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            intent.putExtra("name", name)
            intent.putExtra("time", time)
            intent.putExtra("id", id)
            IntentUtils.startActivity(intent)
        }
    }

}
