/*
 * Fetches the specification list for a goods id using the cached token and passes it to the view.
 */
package com.sysarel.appui.mvp.goods

import com.sysarel.appui.app.ApiService
import com.sysarel.appui.client.Client
import com.sysarel.appui.client.http
import com.sysarel.appui.model.bean.SpecificationBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class GoodDetailPresenter(val view: GoodDetailContract.IView) : GoodDetailContract.Presenter {
    override fun getSpecficationBean(id: String) {
        http(
            Client.create<ApiService>()
                .getSpecificationData(PreferenceCache.getToken(), id), view
        ) {
            // A null data body is replaced by an empty ArrayList, so onSpecificationSuccess always
            // receives a non-null list from this presenter.
            it.onSuccess(onSuccess = { result: BaseBean<List<SpecificationBean>?> ->
                view.onSpecificationSuccess(result.data ?: arrayListOf())
            })
        }
    }

}
