/*
 * Bottom-styled dialog that shows the given message and offers two actions: copy that message
 * through the copyText extension, or close the dialog.
 */
package com.sysarel.appui.ui.widget

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText

class CopyWritingPopView(context: Context, val msg: String) :
    BaseDialog(context, R.style.BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_copy_writing)
        // The !! assertions require the layout to contain tv_content, tv_cancle and tv_copy, and a
        // missing id throws here.
        findViewById<TextView>(R.id.tv_content)!!.text = msg

        findViewById<TextView>(R.id.tv_cancle)!!.click {
            dismiss()

        }
        findViewById<TextView>(R.id.tv_copy)!!.click {
            // This handler does not call dismiss, so the dialog stays open after copying.
            context?.let { it.copyText(msg) }
        }

    }


}
