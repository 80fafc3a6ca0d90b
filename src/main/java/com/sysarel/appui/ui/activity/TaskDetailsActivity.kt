/*
 * Shows one task's details with a background image and a progress bar, for either a market task or
 * a task the user already holds. start() has two overloads that put the bean under different extra
 * keys, "bean" or "bean2", and initData tries "bean" first, falling back to "bean2" only when it
 * is absent. The chosen bean supplies the background image, which Glide loads into a custom target
 * that sets the root layout's background. The buy button forwards whichever bean is set to
 * BeforeBuyTaskActivity.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.appui.ui.viewmodel.TaskViewModel
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Description:任务详情
 */

class TaskDetailsActivity : BaseVMActivity<NoViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_task_details
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    companion object {
        fun start(context: Context, bean: TaskViewModel.TaskBean) {
            val intent = Intent(context, TaskDetailsActivity::class.java)
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }

        fun start(context: Context, bean: TaskViewModel.MyTaskBean) {
            val intent = Intent(context, TaskDetailsActivity::class.java)
            intent.putExtra("bean2", bean)
            IntentUtils.startActivity(intent)
        }
    }

    var bean: TaskViewModel.TaskBean? = null
    var bean2: TaskViewModel.MyTaskBean? = null
    override fun initData() {
        // A CustomViewTarget is used rather than an ImageView target because the image becomes the
        // LinearLayout's background; load failure and clearing do nothing, so the existing
        // background stays.
        val target = object : CustomViewTarget<LinearLayout, Drawable>(findViewById<LinearLayout>(R.id.rootView)) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                findViewById<LinearLayout>(R.id.rootView).background = resource
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

        }
        val backObj = intent.getSerializableExtra("bean")
        bean = backObj as? TaskViewModel.TaskBean
        var backImg = bean?.scrollBackImage
        if (bean == null) {
            bean2 = intent.getSerializableExtra("bean2") as? TaskViewModel.MyTaskBean
            backImg = bean2?.scrollBackImage
            // This branch shows no count: the bar is fixed at 0 out of a maximum of 10, and the
            // rate text keeps its layout value.
            findViewById<ProgressBar>(R.id.progressBar).max = 10
            findViewById<ProgressBar>(R.id.progressBar).progress = 0
        } else {
            //progress 进行数值转换，进行相应的显示
            findViewById<TextView>(R.id.rate).text = "${bean?.haveNum}/${bean?.buyNum}"
            // Max comes from buyNum and progress from haveNum; for example haveNum 3 and buyNum 12
            // give the text 3/12 and a quarter-filled bar, while null values fall back to 100 and
            // 0.
            findViewById<ProgressBar>(R.id.progressBar).max = bean?.buyNum ?: 100
            findViewById<ProgressBar>(R.id.progressBar).progress = bean?.haveNum ?: 0
        }
        if (backImg != null) {
            Glide.with(this).asDrawable().load(backImg).into(target)
        }


    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            }
        }

        findViewById<ImageView>(R.id.btn_buy).click {
            //立即认购
            bean?.let {
                BeforeBuyTaskActivity.start(this, it)
            }
            bean2?.let {
                BeforeBuyTaskActivity.start(this, it)
            }
        }
    }
}
