/*
 * Sends address save, set-default, update and delete requests through the http helper; on success,
 * each one toasts the server's message and then notifies the view.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.library.utils.PreferenceCache

class AddressPresenter(private val view: AddressContract.IView){

    fun saveAddress(map: Map<String, String>) {
        http(Client.create().saveAddress(map), view) {
            onSuccess {
                toast(it.msg)
                view.onSaveAddressSuccess()
            }
        }
    }
    /**
     * Reports through onSaveAddressSuccess, the same callback used by save and update, so the view
     * handles all three alike.
     */
    fun setDefaultAddress(map: Map<String, String>) {
        http(Client.create().setDefaultAddress(map), view) {
            onSuccess {
                toast(it.msg)
                view.onSaveAddressSuccess()
            }
        }
    }

    fun updateAddress(map: Map<String, String>) {
        http(Client.create().updateAddress(map), view) {
            onSuccess {
                toast(it.msg)
                view.onSaveAddressSuccess()
            }
        }
    }
    fun delAddress(id:String) {
        // Unlike the map-based calls, this one reads the token from PreferenceCache instead of
        // taking it from the caller.
        http(Client.create().delAddress(PreferenceCache.getToken(),id), view) {
            onSuccess {
                toast(it.msg)
                view.onDelAddressSuccess()
            }
        }
    }
}
