/*
 * Shows the result of a shop application, chosen by the integer extra type that initData reads.
 * Type 0, which is also the default when the extra is missing, sets a pending-review title and
 * message, type 1 sets an approved title and a message with login directions, and any other value
 * leaves the layout text as it is. getClickableHtml and setLinkClickable work together to turn
 * HTML into text whose links open through an ACTION_VIEW intent: the first parses the HTML and
 * finds each URLSpan, and the second places a ClickableSpan over that same range.
 */
package com.sysarel.appui.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.mvplib.widget.CTitleBar

class ApplyShopResultActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_apply_shop_result

    override fun initData() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { v, action, extra ->
            // 2: left button
            if (action == 2) {
                onBackPressed()
            }
        }
        val type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tv_content).setText("等待审核，审核通过后方可登陆商家管理系统")
                findViewById<CTitleBar>(R.id.titlebar).centerTextView.setText("等待审核")
            }
            1 -> {
                findViewById<CTitleBar>(R.id.titlebar).centerTextView.setText("通过审核")
                try {
                    findViewById<TextView>(R.id.tv_content).setText("恭喜您，通过店铺审核，请用店铺账户登录后台（http://admin.merchant.example）了解详情。")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun setLinkClickable(
        clickableHtmlBuilder: SpannableStringBuilder,
        urlSpan: URLSpan
    ) {
        // Copying the URLSpan's start, end and flags makes the new ClickableSpan cover exactly the
        // link text and behave the same at its edges.
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val content_ = Uri.parse(urlSpan.url)
                intent.data = content_
                // A click starts an ACTION_VIEW intent for the span's URL, so the system picks the
                // app that handles it.
                startActivity(intent)
            }
        }
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
    }

    private fun getClickableHtml(html: String): CharSequence {
        val htmlSpanned: Spanned = Html.fromHtml(html)
        // The result is copied into a SpannableStringBuilder because the Spanned from
        // Html.fromHtml is not guaranteed to accept new spans.
        val htmlBuilder = SpannableStringBuilder(htmlSpanned)
        // Collects every URLSpan across the whole text; if there are no links the array is empty
        // and the copy comes back with no spans added.
        val urls: Array<URLSpan> = htmlBuilder.getSpans(0, htmlSpanned.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(htmlBuilder, span)
        }
        return htmlBuilder
    }

}
