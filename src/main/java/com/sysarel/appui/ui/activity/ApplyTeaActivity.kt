/*
 * Shows the user's application status and lets them start an application. Its observer on the view
 * model's applyTeaStatus is registered before the request goes out, and the returned applyStatus
 * decides which views are visible. The apply button opens ApplyAgentTeaActivity, and title bar
 * action 2 goes back.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar
import com.netease.nim.zhenyu.R

class ApplyTeaActivity : BaseVMActivity<MineViewModel>() {
    companion object {
        /**
         * The context is used only to build the Intent; IntentUtils does the actual launch.
         */
        fun intent(context: Context, type: Int) {
            val intent = Intent(context, ApplyTeaActivity::class.java)
            intent.putExtra("type", type)
            IntentUtils.startActivity(intent)
        }
    }

    private var type = 2
    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 2 both when the extra is absent and when the activity has no intent.
        type = intent?.getIntExtra("type", 2) ?: 2
    }

    override fun initData() {

        // Status 2 shows the status panel and hides the apply button. Status 3 hides only the
        // button and leaves ll_status as it already was. Any other value, including a null bean,
        // shows the button and hides the panel.
        viewModel.applyTeaStatus.observe(this, Observer { bean ->
            when (bean?.applyStatus) {
                2 -> {
                    findViewById<LinearLayout>(R.id.ll_status).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_apply).visibility = View.GONE
                }
                3 -> {
                    findViewById<ImageView>(R.id.iv_apply).visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.ll_status).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_apply).visibility = View.VISIBLE
                }
            }
        })
        // Sent after observe so the answer always reaches the observer above.
        viewModel.applyTeaStatus()
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titleBar).setListener { view, i, s ->
            if (i == 2) {
                onBackPressed()
            }
        }
        findViewById<ImageView>(R.id.iv_apply).click {
            IntentUtils.startActivity(ApplyAgentTeaActivity::class.java)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_tea_apply
}
