/*
 * Shows a single NoticeBean that the caller passes in the launching intent. startIntent stores the
 * bean as a serializable extra under "bean", and initData reads it back under the same key. It
 * then fills the name, time and content views, rendering the content as HTML. The title bar
 * navigates back when its click reports action 2.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.View
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_message_content.*

class MessageContentActivity : BaseActivity() {
    companion object {
        fun startIntent(context: Context, bean: NoticeBean) {
            val intent = Intent(context, MessageContentActivity::class.java)
            // This key has to match the one used by getSerializableExtra in initData.
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }
    }

    private var noticeBean: NoticeBean? = null
    override fun initData() {
        // The cast is to a nullable type, so a missing extra gives null. In that case the text
        // views are left as the layout defines them.
        noticeBean = intent.getSerializableExtra("bean") as NoticeBean?

        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                action.run {
                    if (this == 2) this@MessageContentActivity.onBackPressed()
                }
            }

        })
        noticeBean?.run {
            // A null name or time is shown as empty text rather than the word "null".
            tv_name.text = noticeName ?: ""
            tv_time.text = createTime ?: ""
            tv_content.text = Html.fromHtml(noticeContext)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_message_content
    }

}
