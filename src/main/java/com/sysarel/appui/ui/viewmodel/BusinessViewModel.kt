/*
 * Loads business, goods, store and order data for the UI. Each method calls the API built by
 * Client.create() inside the request block of the inherited launch, then writes the response, or
 * its data field, into one LiveData in the handler block. The token is read from PreferenceCache
 * on every call, and each paged request fixes the page size at 30. Some LiveData are shared by two
 * actions, so an observer of pushGoodResult, delGoodsResult or applyShopResult cannot tell which
 * of the paired calls produced a value.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.client.Client
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.model.bean.BusinessTypeBean
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.model.bean.StoreBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.library.utils.PreferenceCache

class BusinessViewModel : CommonViewModel() {
    val businessTypeData = MutableLiveData<List<BusinessTypeBean>>()
    val bussinessListData = MutableLiveData<List<BusinessBean>>()
    val myBusinessDetailData = MutableLiveData<BusinessBean>()
    val myShopProductsData = MutableLiveData<BaseBean<PageData<GoodBean>>>()
    val shopProductsData = MutableLiveData<BaseBean<PageData<GoodBean>>>()
    val applyAgentResult = MutableLiveData<BaseBean<Any>>()
    val pushGoodResult = MutableLiveData<BaseBean<Any>>()
    val applyShopResult = MutableLiveData<BaseBean<Any>>()
    val delGoodsResult = MutableLiveData<BaseBean<Any>>()
    val myStoreDetailData = MutableLiveData<StoreBean>()
    val storeListData = MutableLiveData<List<StoreBean>>()
    val myOrderListData = MutableLiveData<List<OrderBean>>()

    fun getBussinessTypes() {
        launch({
            Client.create().getBussinessTypes(PreferenceCache.getToken())
        }, {
            businessTypeData.value = it.data
        })
    }

    fun getBusinessList(type: Int, province: String?, city: String?, businessName: String?, pageNum: Int) {
        launch({
            Client.create()
                .getOfflineBusinessList(
                    PreferenceCache.getToken(),
                    if (type == 0) null else type.toString(),
                    province,
                    city,
                    businessName,
                    pageNum,
                    30
                )
        }, {
            bussinessListData.value = it.data
        })
    }

    fun getMyBusinessDetail(shopId: String) {
        launch({
            Client.create().getMyBusinessDetail(PreferenceCache.getToken(), shopId)
        }, {
            myBusinessDetailData.value = it.data
        }, {
            myBusinessDetailData.value = BusinessBean()
        })
    }

    /**
     * Every location part may be null except address, which must always be given.
     */
    fun applyAgent(type: Int, provinceId: String?, provinceName: String?, cityId: String?, cityName: String?, areaId: String?, areaName: String?, address: String) {
        launch({
            Client.create().applyAgent(
                PreferenceCache.getToken(),
                type, provinceId, provinceName, cityId, cityName, areaId, areaName, address
            )
        }, {
            applyAgentResult.value = it
        })
    }

    fun selectMyShopGoods(pageNum: Int, type: Int) {
        launch({
            Client.create().selectMyShopGoods(PreferenceCache.getToken(), pageNum, 30, type)
        }, {
            // The whole BaseBean is posted rather than only its data, so observers can read the
            // response wrapper as well as the PageData page.
            myShopProductsData.value = it
        })
    }

    fun selectShopGoods(shopId: String, pageNum: Int, orderType: Int) {
        launch({
            Client.create().selectShopGoods(PreferenceCache.getToken(), shopId, pageNum, 30, orderType)
        }, {
            shopProductsData.value = it
        })
    }

    /**
     * No token is added here, and the map is passed to the API exactly as the caller built it.
     */
    fun pushGood(map: HashMap<String, String>) {
        launch({
            Client.create().pushGood(map)
        }, {
            pushGoodResult.value = it
        })
    }

    fun editGood(map: HashMap<String, String>) {
        launch({
            Client.create().editGood(map)
        }, {
            // This posts to pushGoodResult, the same LiveData that pushGood uses.
            pushGoodResult.value = it
        })
    }

    fun delGood(id: String) {
        launch({
            Client.create().delGoods(PreferenceCache.getToken(), id)
        }, {
            delGoodsResult.value = it
        })
    }

    fun upGood(id: String, releaseStatus: String) {
        launch({
            Client.create().upGoods(PreferenceCache.getToken(), id, releaseStatus)
        }, {
            // This posts to delGoodsResult, so a publish-status change arrives on the same
            // LiveData as a delete.
            delGoodsResult.value = it
        })
    }

    fun applyShop(body: Map<String, String>) {
        launch({
            Client.create().applyShop(body)
        }, {
            applyShopResult.value = it
        })
    }

    fun applyStore(body: Map<String, String>) {
        launch({
            Client.create().applyStore(body)
        }, {
            // This shares applyShopResult with applyShop.
            applyShopResult.value = it
        })
    }

    fun getStoreDetail() {
        launch({
            Client.create().getMyStore(PreferenceCache.getToken())
        }, {
            myStoreDetailData.value = it.data
        })
    }

    fun getStoreList(pageNum: Int) {
        launch({
            Client.create().getStoreList(PreferenceCache.getToken(), pageNum, 30)
        }, {
            // The records are cast to a nullable MutableList. If data or records is null,
            // observers receive a new empty ArrayList instead of null.
            storeListData.value = (it.data?.records as MutableList<StoreBean>?) ?: ArrayList()
        })
    }
}
