/*
 * Wraps server calls for addresses, orders, the shopping cart, goods, classifications and banners,
 * and publishes each response through a MutableLiveData field that screens observe. Every method
 * hands a request block and a success callback to the inherited launch. The block builds a client
 * with Client.create() and, in all but the goods list call, passes the token read from
 * PreferenceCache. Several calls share one LiveData, so an observer of a shared field cannot tell
 * which request produced a value. List fields receive an empty list when the response data is
 * null, except the banner list.
 */
package com.sysarel.appui.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.client.Client
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.GoodClassifyBean
import com.sysarel.appui.model.bean.GoodHomeBean
import com.sysarel.appui.model.bean.OrderBean
import com.sysarel.appui.model.bean.PayOrderBean
import com.sysarel.appui.model.bean.ShopCarBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.BannerBean
import com.sysarel.library.utils.PreferenceCache

class GoodViewModel : CommonViewModel() {
    /**
     * Holds the address list; a null data field becomes an empty list, so observers get a non-null
     * list.
     */
    val defaultAddressData = MutableLiveData<List<AddressBean>>()

    fun getDefaultAddress() {
        launch(block = {
            Client.create().getDefaultAddress(PreferenceCache.getToken())
        }, success = {
            defaultAddressData.value = it.data ?: ArrayList()
        })
    }

    /**
     * Shared by createOrder and createCarOrder; holds only the data field of the response, which
     * may be null.
     */
    val createOrderResult = MutableLiveData<Any>()
    fun createOrder(goodId: String, addressId: String, num: String, combinationId: String, pwd: String) {
        launch(block = {
            Client.create().createOrder(PreferenceCache.getToken(), goodId, addressId, num, combinationId, pwd)
        }, success = {
            createOrderResult.value = it.data
        })
    }

    /**
     * ids is sent as one string; the method does no splitting or joining of cart entries itself.
     */
    fun createCarOrder(ids: String, addressId: String, pwd: String) {
        launch(block = {
            Client.create().createCarOrder(PreferenceCache.getToken(), ids, addressId, pwd)
        }, success = {
            createOrderResult.value = it.data
        })
    }

    //创建下单代币
    val createOrderByCoinResult = MutableLiveData<Any>()
    /**
     * Coin counterpart of createOrder; its result goes to a separate field, so observers of coin
     * orders and of normal orders do not receive each other's results.
     */
    fun createOrderByCoin(goodId: String, addressId: String, num: String, combinationId: String, pwd: String) {
        launch(block = {
            Client.create().createOrderByCoin(PreferenceCache.getToken(), goodId, addressId, num, combinationId, pwd)
        }, success = {
            createOrderByCoinResult.value = it.data
        })
    }

    /**
     * Shares createOrderByCoinResult with createOrderByCoin.
     */
    fun createCarOrderByCoin(ids: String, addressId: String, pwd: String) {
        launch(block = {
            Client.create().createCarOrderByCoin(PreferenceCache.getToken(), ids, addressId, pwd)
        }, success = {
            createOrderByCoinResult.value = it.data
        })
    }

    /**
     * Keeps the whole BaseBean rather than just data, so observers can read the response fields
     * beyond the payload.
     */
    val payOrderResult = MutableLiveData<BaseBean<PayOrderBean>>()
    fun payOrder(type: Int, id: String, pwd: String) {
        launch(block = {
            Client.create().payOrder(PreferenceCache.getToken(), type, id, pwd)
        }, success = {
            payOrderResult.value = it

        })
    }

    val myOrderListData = MutableLiveData<BaseBean<PageData<OrderBean>>>()
    /**
     * Page size is fixed at 30, so pageNo counts pages of 30 orders.
     */
    fun getMyOrderList(type: Int, pageNo: Int) {
        launch(block = {
            Client.create().getOrderList(PreferenceCache.getToken(), type, pageNo, 30)
        }, success = {
            myOrderListData.value = it
        })
    }

    /**
     * Also writes myOrderListData, so a screen observing it receives user and business order pages
     * alike.
     */
    fun getBusinessOrderList(status: Int, pageNum: Int) {
        launch(block = {
            Client.create().getBusinessOrderList(PreferenceCache.getToken(), status, pageNum, 30)
        }, success = {
            myOrderListData.value = it
        })
    }

    //取消订单
    val cancleOrderData = MutableLiveData<BaseBean<Any>>()
    /**
     * The result goes to cancleOrderData, which confirmOrder and deliveryOrder also write, so one
     * observer sees all three outcomes.
     */
    fun deleteOrder(id: String) {
        launch(block = {
            Client.create().deleteOrder(PreferenceCache.getToken(), id)
        }, success = {
            cancleOrderData.value = it
        })
    }

    //确认收货
    fun confirmOrder(id: String) {
        launch(block = {
            Client.create().confirmOrder(PreferenceCache.getToken(), id)
        }, success = {
            cancleOrderData.value = it
        })
    }

    //配送中
    fun deliveryOrder(id: String,expressCode:String) {
        // expressCode is sent along with the order id.
        launch(block = {
            Client.create().deliveryOrder(PreferenceCache.getToken(), id,expressCode)
        }, success = {
            cancleOrderData.value = it
        })
    }

    //加入购物车
    val addCarResult = MutableLiveData<BaseBean<Any>>()
    fun addCar(goodId: String, goodsNum: Int, combinationId: String, carId: String) {
        launch(block = {
            Client.create().addCar(PreferenceCache.getToken(), goodId, goodsNum, combinationId, carId)
        }, success = {
            addCarResult.value = it
        })
    }

    //购物车列表(pageNum)
    val carListData = MutableLiveData<List<ShopCarBean>>()
    /**
     * Page size is fixed at 30; a null data field becomes an empty list.
     */
    fun getCarList(pageNum: Int) {
        launch(block = {
            Client.create().getCarList(PreferenceCache.getToken(), pageNum, 30)
        }, success = {
            carListData.value = it.data ?: ArrayList()
        })
    }

    //删除购物车(ids)
    val deleteCarResult = MutableLiveData<BaseBean<Any>>()
    fun deleteCar(ids: String) {
        launch(block = {
            Client.create().deleteCar(PreferenceCache.getToken(), ids)
        }, success = {
            deleteCarResult.value = it
        })
    }

    //商品分类
    val goodClassifyList = MutableLiveData<List<GoodClassifyBean>>()
    fun getClassifyList(id: String) {
        launch(block = {
            Client.create().getClassifyList(PreferenceCache.getToken(), id)
        }, success = {
            goodClassifyList.value = it.data ?: ArrayList()
        })
    }

    //商品列表
    fun getGoodList(map: Map<String, String>) {
        // This is the only request here without the token; the map is sent as given. The records
        // of the returned page, or an empty list, go to goodListData, which is declared below but
        // initialized at construction before any call can run.
        launch(block = {
            Client.create().getGoodList(map)
        }, success = {
            goodListData.value = it.data?.records ?: ArrayList()
        })
    }

    val goodHomeData = MutableLiveData<List<GoodHomeBean>>()

    val goodListData = MutableLiveData<List<GoodBean>>()

    /**
     * Shows no loading dialog.
     */
    fun getGoodHomeData() {
        launch(block = {
            Client.create().getGoodHomeData(PreferenceCache.getToken())
        }, success = {
            goodHomeData.value = it.data ?: ArrayList()
        }, isShowDialog = false)
    }

    val bannerListData = MutableLiveData<List<BannerBean>>()

    /**
     * Unlike the other list calls, a null data field is posted as null rather than replaced by an
     * empty list.
     */
    fun getBannerList(type: Int) {
        launch(block = {
            Client.create().getBannerData(PreferenceCache.getToken(), type)
        }, success = {
            bannerListData.value = it.data
        })
    }
}
