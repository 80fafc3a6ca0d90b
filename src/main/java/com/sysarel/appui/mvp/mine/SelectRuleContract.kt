/*
 * Callback a view implements to receive a rule result, which may be null.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.mvp.BaseView
import com.sysarel.appui.network.entity.RuleBean

class SelectRuleContract {

    interface  IView:BaseView {
        fun onSelectRuleSuccess(ruleBean: RuleBean?)
    }
}
