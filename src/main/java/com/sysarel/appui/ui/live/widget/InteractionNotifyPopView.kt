/*
 * Bottom-sheet dialog that shows another user's nickname, avatar and status text with one action
 * button, in one of three modes held in tag. Each show method stores the texts, sets the mode,
 * applies them to the views through initData, and then reopens the dialog. The button reports the
 * mode-specific callback to InteractionNotifyListener and then always dismisses.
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

class InteractionNotifyPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {

    interface InteractionNotifyListener{
        fun onCancleWait()
        fun onFinishPk()
    }

    var listener : InteractionNotifyListener?=null

    /**
     * These stay null until a show method runs; while a value is null, initData leaves the
     * matching view unchanged.
     */
    private var nickName :String?= null
    private var headImg : String?= null
    private var massage :String?= null
    /**
     * Display mode: 0 is a notice with tips and no user details, while 1 and 2 show user details
     * with a cancel-style button; 1 maps to onFinishPk and 2 to onCancleWait.
     */
    private var tag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_pk_user_info)
        // Applies the stored values again now that the layout exists, so data set by a show method
        // before the first show still reaches the views.
        initData()
        val btn = findViewById<Button>(R.id.btn)
        btn.click {
            // Mode 0 fires no callback, so its button only closes the dialog.
            when(tag){
                1->{
                    listener?.onFinishPk()
                }
                2->{
                    listener?.onCancleWait()
                }
            }
            // Runs for every mode, after any callback.
            dismiss()
        }
    }

    private fun initData() {
        nickName?.let { name ->
            findViewById<TextView>(R.id.tv_nickname)?.text = name
        }
        massage?.let { name ->
            findViewById<TextView>(R.id.tv_status)?.text = name
        }
        headImg?.let { img ->
            findViewById<CircleImageView>(R.id.iv_head)?.loadPNG(img)
        }
        // Modes 1 and 2 set identical views and the same label; only the click callback differs
        // between them.
        findViewById<Button>(R.id.btn)?.run {
            when(tag){
                // The avatar and nickname are still loaded above but hidden here.
                0->{
                    text = "知道了"
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_tips)?.visibility = View.VISIBLE
                    this@InteractionNotifyPopView.findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.GONE
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_nickname)?.visibility = View.GONE
                }
                1->{
                    text = "取消连线"
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_tips)?.visibility = View.GONE
                    this@InteractionNotifyPopView.findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.VISIBLE
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_nickname)?.visibility = View.VISIBLE
                }
                2->{
                    text = "取消连线"
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_tips)?.visibility = View.GONE
                    this@InteractionNotifyPopView.findViewById<CircleImageView>(R.id.iv_head)?.visibility = View.VISIBLE
                    this@InteractionNotifyPopView.findViewById<TextView>(R.id.tv_nickname)?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Mode 1; its button later calls onFinishPk.
     */
    fun showAlreadyMsg(nickName:String,headImg:String,massage:String){
        this.nickName = nickName
        this.headImg = headImg
        this.massage = massage
        tag = 1
        // Runs before show(), when the layout may not be set yet; the safe calls skip missing
        // views and onCreate reapplies the data.
        initData()
        // An already open dialog is closed and reopened, so it appears again with the new content.
        if (isShowing)dismiss()
        show()
    }

    fun showMsg(nickName:String,headImg:String,massage:String){
        this.nickName = nickName
        this.headImg = headImg
        this.massage = massage
        // Mode 2; its button later calls onCancleWait.
        tag = 2
        initData()
        if (isShowing)dismiss()
        show()
    }

    fun showPkMsg(nickName:String,headImg:String,massage:String){
        this.nickName = nickName
        this.headImg = headImg
        this.massage = massage
        // Mode 0: the button shows an acknowledgement label and triggers no callback.
        tag = 0
        initData()
        if (isShowing)dismiss()
        show()
    }

    fun setOnInteractionNotifyListener(listener: InteractionNotifyListener) {
        this.listener = listener
    }
}
