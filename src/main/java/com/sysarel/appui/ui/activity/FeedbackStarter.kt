/*
 * A function object that opens FeedbackActivity whenever it is invoked.
 */
package com.sysarel.appui.ui.activity

import com.sysarel.library.utils.IntentUtils

object FeedbackStarter : ()->Unit{
    override fun invoke() {
        IntentUtils.startActivity(FeedbackActivity::class.java)
    }
}
