/*
 * Hosts one of two task pages in a single container, chosen by an integer "type" extra that
 * start() puts on the launching intent. initData reads that extra, sets the title bar text and
 * adds either the completeness page or the task market page. The title bar's left button goes back
 * and its right text opens TaskCentreActivity.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.ui.fragment.TaskCompletenessDegreePageFragment
import com.sysarel.appui.ui.fragment.TaskPageFragment
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TaskActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_task
    }

    private var mType: Int? = null

    companion object {
        val TYPE_COMPLETENESS = 1
        val TYPE_TASK_MARKET = 2

        /**
         * Callers should pass TYPE_COMPLETENESS or TYPE_TASK_MARKET, and the key "type" must match
         * the one read in initData.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, TaskActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed()
            } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                //跳转任务中心
                IntentUtils.startActivity(TaskCentreActivity::class.java)
            }
        }

        val intent = intent
        if (null != intent) {
            // A missing extra falls back to TYPE_TASK_MARKET, so only an explicit 1 selects the
            // completeness page; for example type 2 and type 7 both take the else branch and show
            // the task market page.
            mType = intent.getIntExtra("type", TYPE_TASK_MARKET)
            var fragment: BaseVMFragment<*>? = null
            if (null != mType && mType == TYPE_COMPLETENESS) {
                findViewById<CommonTitleBar>(R.id.titlebar).centerTextView.setText("")
                fragment = TaskCompletenessDegreePageFragment.newInstance()
            } else {
                findViewById<CommonTitleBar>(R.id.titlebar).centerTextView.setText("认购中心")
                fragment = TaskPageFragment.newInstance()
            }

            // This is add rather than replace, so it only runs when frameLayout holds no fragment
            // yet.
            if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) {
                supportFragmentManager.beginTransaction()
                    .add(R.id.frameLayout, fragment as Fragment)
                    .commit()
            }
        }

    }
}
