/*
 * Bottom-sheet dialog with three on/off switches (apply, invite, permission) that keeps each state
 * in a Boolean field and reports every toggle to one listener. Callers may call setInitData before
 * or after the dialog is shown. The fields carry the values into onCreate, which copies them onto
 * the switches. Once the dialog is shown, the method sets the switches directly.
 */
package com.sysarel.appui.ui.live.widget

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.suke.widget.SwitchButton

class InteractionSettingPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {
    private var mContext: Context? = context
    /**
     * These cached states outlive the views, so values given before onCreate still reach the
     * switches.
     */
    private var isApply = false
    private var isInvite = false
    private var isPremiss = false

    interface InteractionSettingListener {
        fun onDismiss()
        fun onApplyStatus(isApply: Boolean)
        fun onInviteStatus(isPremiss: Boolean)
        fun onPremissStatus(isPremiss: Boolean)
    }

    var recyclerView: RecyclerView? = null

    var listener: InteractionSettingListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_interaction_setting)
        val ic_back = findViewById<ImageView>(R.id.ic_back)

        // The back icon closes through dismiss, so the listener's onDismiss fires too.
        ic_back.click { this.dismiss() }

        val sb_apply = findViewById<SwitchButton>(R.id.sb_apply)
        sb_apply.isChecked = isApply

        val sb_invite = findViewById<SwitchButton>(R.id.sb_invite)
        sb_invite.isChecked = isInvite

        val sb_premiss = findViewById<SwitchButton>(R.id.sb_premiss)
        sb_premiss.isChecked = isPremiss

        /**
         * 申请连线
         */
        findViewById<SwitchButton>(R.id.sb_apply).setOnCheckedChangeListener { view, isChecked ->
            isApply = isChecked
            listener?.onApplyStatus(isApply)
        }
        /**
         * 邀请连线
         */
        findViewById<SwitchButton>(R.id.sb_invite).setOnCheckedChangeListener { _, isChecked ->
            isInvite = isChecked
            listener?.onInviteStatus(isInvite)
        }

        /**
         * 权限管理
         */
        findViewById<SwitchButton>(R.id.sb_premiss).setOnCheckedChangeListener { _, isChecked ->
            isPremiss = isChecked
            listener?.onPremissStatus(isPremiss)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // This runs after super.dismiss, so the listener hears of dismissal only once the dialog
        // is closing. Dialog.cancel also routes through dismiss.
        listener?.onDismiss()
    }

    fun setInitData(isApply: Boolean, isInvite: Boolean, isPremiss: Boolean) {
        this.isApply = isApply
        this.isInvite = isInvite
        this.isPremiss = isPremiss
        // Before setContentView runs in onCreate, these lookups return null and the safe calls
        // skip them, leaving the fields above to hold the values.
        findViewById<SwitchButton>(R.id.sb_apply)?.isChecked = isApply
        findViewById<SwitchButton>(R.id.sb_invite)?.isChecked = isInvite
        findViewById<SwitchButton>(R.id.sb_premiss)?.isChecked = isPremiss
    }


    /**
     * This has the same effect as assigning the public listener property, and a later call
     * replaces the earlier listener.
     */
    fun setOnInteractionSettingListener(listener: InteractionSettingListener) {
        this.listener = listener
    }


}
