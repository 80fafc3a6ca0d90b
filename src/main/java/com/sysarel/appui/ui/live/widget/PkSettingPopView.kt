/*
 * Bottom sheet for PK settings. One row opens a list picker for the match duration, and two
 * switches keep their states in fields and report them through PkSettingListener. The caller seeds
 * the switch states with setInitData and registers a listener. As the user acts, the listener
 * receives onDuration, onApplyStatus and onPremissStatus, and it receives onDismiss on every
 * dismissal. No callback is sent while no listener is set.
 */
package com.sysarel.appui.ui.live.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseDialog
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.suke.widget.SwitchButton

class PkSettingPopView(context: Context) : BaseDialog(context, R.style.BottomDialog) {
    var mContext = context
    var recyclerView: RecyclerView? = null
    private var isApply = false
    private var isPremiss = false
    /**
     * These are the labels shown in the picker. The picked position indexes this list, so its
     * order must match the when branches in onSelected.
     */
    val types = mutableListOf("100s", "200s", "300s", "400s")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_live_pk_setting)
        val iv: ImageView = findViewById(R.id.ic_back)
        iv.click {
            dismiss()
        }
        val ll: LinearLayout = findViewById(R.id.ll_duration)
        ll.click {
            // This casts the constructor context, so tapping the row throws ClassCastException
            // unless the dialog was built with a FragmentActivity.
            TextDialog.Builder(mContext as FragmentActivity)
                    .setList(types)
                    .setListener(object : TextDialog.OnListener {
                        override fun onSelected(dialog: Dialog?, sel: Int) {
                            findViewById<TextView>(R.id.tv_duration).text = types[sel]
                            // This maps the picked index to seconds. For example, index 2 shows
                            // "300s" and sends onDuration(300). An index past 3 already fails on
                            // types[sel] above.
                            when (sel) {
                                0 -> {
                                    listener?.onDuration(100)
                                }
                                1 -> {
                                    listener?.onDuration(200)
                                }
                                2 -> {
                                    listener?.onDuration(300)
                                }
                                3 -> {
                                    listener?.onDuration(400)
                                }
                            }
                        }

                        override fun onItemData(tv: TextView?, pos: Int) {
                            tv?.text = types[pos]
                        }

                        override fun onCancel(dialog: Dialog?) {}
                    })
                    .show()
        }

        // The switches take the stored flags first, so values given to setInitData before the view
        // was built still appear.
        val sb1: SwitchButton = findViewById(R.id.sb_apply)
        sb1.isChecked = isApply
        val sb2: SwitchButton = findViewById(R.id.sb_premiss)
        sb2.isChecked = isPremiss
        // The listeners are attached after the initial isChecked assignments, so those assignments
        // send nothing to the listener.
        findViewById<SwitchButton>(R.id.sb_apply).setOnCheckedChangeListener { buttonView, isChecked ->
            isApply = isChecked
            listener?.onApplyStatus(isApply)
        }
        findViewById<SwitchButton>(R.id.sb_premiss).setOnCheckedChangeListener { buttonView, isChecked ->
            isPremiss = isChecked
            listener?.onPremissStatus(isPremiss)
        }
    }

    interface PkSettingListener {
        fun onDismiss()
        fun onApplyStatus(isApply: Boolean)
        fun onPremissStatus(isPremiss: Boolean)
        fun onDuration(sel: Int)
    }

    /**
     * This runs for every dismissal, including a tap on the back icon, and notifies the listener
     * after the dialog has closed.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onDismiss()
    }

    /**
     * This stores the flags for onCreate to apply. It also updates the switches now if their views
     * are found, and the safe calls skip views that are not found.
     */
    fun setInitData(isApply: Boolean, isPremiss: Boolean) {
        this.isApply = isApply
        this.isPremiss = isPremiss
        findViewById<SwitchButton>(R.id.sb_apply)?.isChecked = isApply
        findViewById<SwitchButton>(R.id.sb_premiss)?.isChecked = isPremiss
    }


    fun setOnPkSettingListener(listener: PkSettingListener) {
        this.listener = listener
    }

    var listener: PkSettingListener? = null
}
