/*
 * Requests the rule for a given type with the stored token and passes the response data, which may
 * be null, to the view.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class SelectRulePresenter (private val view: SelectRuleContract.IView) {

     fun selectRule(
            type:String,
    ) {
        val httpCall = Client.create().selectRules(PreferenceCache.getToken(),type)
        // Calls http as an extension on the call rather than passing the call as an argument.
        httpCall.http(view){
            onSuccess {
                view.onSelectRuleSuccess(it.data)
            }
        }
    }

}
