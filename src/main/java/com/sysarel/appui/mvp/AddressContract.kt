/*
 * Groups the callback interfaces the address presenters use to report successful requests to their
 * views.
 */
package com.sysarel.appui.mvp

import com.sysarel.appui.model.bean.AddressBean

class AddressContract {

    interface IListView:BaseView{
        fun onAddressListSuccess(addressList: List<AddressBean>)
    }

    interface IView:BaseView{

        fun onSaveAddressSuccess()

        fun onDelAddressSuccess()

    }
}
