/*
 * Bottom dialog that shows PK status in one of three modes held in tag. Mode 0 shows only a notice
 * with tips, mode 1 shows the waiting opponent with a cancel button, and mode 2 shows the current
 * opponent with an end button. Each show method stores the texts and the mode, calls initData to
 * refresh the views, and shows the dialog if it is hidden, so the mode can change while the dialog
 * is open. The single button reports the current mode's action to PkUserInfoListener and then
 * closes the dialog.
 */
package com.sysarel.appui.ui.live.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.velnetor.normallib.rp.widget.CircleImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG

class PkUserInfoPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {
    /**
     * 1为等待 2为pk
     */
    private var tag = 0
    /**
     * When one of these fields is null, initData leaves the matching view's earlier text
     * untouched.
     */
    private var nickName: String? = null
    private var headImg: String? = null
    private var massage: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_pk_user_info)
        // initData runs again here because a show method may have called it before the layout was
        // set, when the lookups found no views.
        initData()
        val btn: Button = findViewById(R.id.btn)
        btn.click {
            // Mode 0 sends no callback, and every mode closes the dialog after the button is
            // tapped.
            when (tag) {
                1 -> listener?.onCancleWait()
                2 -> listener?.onFinishPk()
            }
            dismiss()
        }
    }

    private fun initData() {
        nickName?.let { findViewById<TextView>(R.id.tv_nickname)?.text = it }
        massage?.let { findViewById<TextView>(R.id.tv_status)?.text = it }
        headImg?.let { findViewById<CircleImageView>(R.id.iv_head)?.loadPNG(it) }
        // This sets the button label and the view visibility for each mode. An unknown tag leaves
        // the previous layout unchanged.
        findViewById<Button>(R.id.btn)?.let {
            when (tag) {
                0 -> {
                    it.text = "知道了"
                    findViewById<TextView>(R.id.tv_tips)?.visibility = View.VISIBLE
                    findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_nickname)?.visibility = View.GONE
                }
                1 -> {
                    it.text = "取消等待"
                    findViewById<TextView>(R.id.tv_tips)?.visibility = View.GONE
                    findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_nickname)?.visibility = View.VISIBLE
                }
                2 -> {
                    it.text = "结束PK"
                    findViewById<TextView>(R.id.tv_tips)?.visibility = View.GONE
                    findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_nickname)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**等待主播信息
     */
    fun showWaitMsg(nickName: String, headImg: String, massage: String) {
        this.nickName = nickName
        this.headImg = headImg
        this.massage = massage
        tag = 1
        initData()
        if (!isShowing) {
            show()
        }
    }

    /**
     * This shows the opponent's info while a PK is running, and the button then ends the PK.
     */
    fun showMsg(nickName: String, headImg: String, massage: String) {
        this.nickName = nickName
        this.headImg = headImg
        this.massage = massage
        tag = 2
        initData()
        if (!isShowing) {
            show()
        }
    }

    /**
     * This is the notice-only mode. The nickname and head image keep their previous values, but
     * their views are hidden.
     */
    fun showMsg(massage: String) {
        this.massage = massage
        tag = 0
        initData()
        if (!isShowing) {
            show()
        }
    }

    interface PkUserInfoListener {
        fun onFinishPk()
        fun onCancleWait()
    }

    fun setOnPkUserInfoListener(listener: PkUserInfoListener) {
        this.listener = listener
    }

    var listener: PkUserInfoListener? = null
}
