/*
 * Sends login or safe password resets with the stored token, and on success tells the view through
 * a separate callback for each kind.
 */
package com.sysarel.appui.mvp.mine

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.library.utils.PreferenceCache

class ResetPwdPresenter(private val view: ResetPwdContract.IView) {

     /**
      * Unlike resetSafePwd, this request also carries the old password along with the new password
      * and code.
      */
     fun resetLoginPwd(
            oldPassword:String,
            newPassword:String,
            code:String,
    ) {
        val httpCall = Client.create().resetLoginPwd(PreferenceCache.getToken(),oldPassword,newPassword,code)
        http(httpCall,view){
            onSuccess {
                view.onLoginPwdSuccess()
            }
        }
    }

     /**
      * Sends only the new password and code, and success reports through onSafePwdSuccess.
      */
     fun resetSafePwd(
            newPassword:String,
            code:String,
    ) {
        val httpCall = Client.create().resetSafePwd(PreferenceCache.getToken(),newPassword,code)
        http(httpCall,view){
            onSuccess {
                view.onSafePwdSuccess()
            }
        }
    }


}
