/*
 * Lazily created singleton that keeps a stack of activities so they can be finished one at a time
 * or all together, or before the process exits.
 */
package com.sysarel.appui.base

import android.app.Activity
import java.util.Stack
import kotlin.system.exitProcess

class ActivityManager private constructor() {
    private val activityStack = Stack<Activity>()

    companion object {
        // 单例
        val instance: ActivityManager by lazy {
            ActivityManager()
        }
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Only a tracked activity is finished; remove is called either way.
     */
    fun removeActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            activity.finish()
        }
        activityStack.remove(activity)
    }

    fun clearActivity() {
        activityStack.forEach {
            it.finish()
        }
        activityStack.clear()
    }

    fun exitApp() {
        clearActivity()
        exitProcess(0)
    }

}
