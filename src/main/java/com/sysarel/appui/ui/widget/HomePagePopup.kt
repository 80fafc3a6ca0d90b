/*
 * Centered XPopup that shows a notice's content rendered as HTML and closes when tv_3 is tapped.
 */
package com.sysarel.appui.ui.widget

import android.content.Context
import android.text.Html
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.mvp.mine.NoticeBean

class HomePagePopup(context: Context, var noticeBean: NoticeBean) : CenterPopupView(context) {

    /**
     * XPopup inflates this layout before onCreate, so the views found there must exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.home_page_popup
    }
    override fun onCreate() {
        findViewById<TextView>(R.id.tv_3).setOnClickListener {
            dismiss()
        }
        // Tags in noticeContext are shown as styled text, not literally.
        findViewById<TextView>(R.id.tv_2).text =
            Html.fromHtml(noticeBean.noticeContext);
    }
}
