/*
 * Shows one tab per business type, each a BusinessListFragment, and passes every tab a province
 * and city taken from a single AMap location fix or from an address the user picks. initView sets
 * up the address picker and a location client that asks for one high-accuracy fix. The business
 * types are requested from onResume; when they arrive, initData's observer rebuilds the tabs and
 * starts location. Once an address is picked, isFirstLocation stays true and later location
 * results are ignored, so the picked address wins. Both paths cast every entry of
 * mNewsFragmentList to BusinessListFragment, which holds because only initData fills that list.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.address.AddressBean
import com.sysarel.appui.address.AddressHelper
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.utils.MapNavgation
import com.sysarel.library.utils.PreferenceCache
import kotlinx.android.synthetic.main.fragment_found.*

class FoundFragment : BaseVMFragment<BusinessViewModel>(), AMapLocationListener {
    // Stays false until the first business-type list arrives, and it decides what onResume does.
    private var isLazyData = false
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    val channelNames = ArrayList<String>()
    val mNewsFragmentList  = ArrayList<Fragment>();
    // These three hold the picked address values, or "" until a pick or when a level is null.
    private var mProvinceName = ""
    private var mCityName = ""
    private var mAreaName = ""
    // Set only by a manual address pick and never reset.
    private var isFirstLocation = false

    companion object {
        fun newInstance(): FoundFragment {
            val fragment = FoundFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        initMyView()
        // context!! throws if the fragment is not attached.
        MapNavgation.init(context!!)
        // The client is built on the application context rather than the fragment's activity.
        locationClient = AMapLocationClient(context!!.applicationContext)
        locationOption = AMapLocationClientOption()
        locationOption?.let {
            it.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;   //设置定位模式为高精度
            it.isOnceLocation = true;   //设置单次定位
        }

        locationClient?.setLocationListener(this)
        locationClient?.setLocationOption(locationOption)
    }

    override fun onResume() {
        super.onResume()
        // The first resume asks for the types. Each later resume stops and restarts the single-fix
        // client to get a new fix. That fix is dropped once an address has been picked.
        if (!isLazyData) {
            viewModel.getBussinessTypes();
        } else {
            locationClient?.stopLocation()
            locationClient?.startLocation()
        }
    }

    override fun initData() {
        super.initData()
        // One list page per business type, titled by its name; then the location fills them.
        viewModel.businessTypeData.observe(this, Observer { types ->
            isLazyData = true
            // Both lists are cleared so that another emission rebuilds the tabs instead of
            // appending them. Index i of channelNames titles index i of mNewsFragmentList.
            channelNames.clear()
            mNewsFragmentList.clear()
            types?.forEach {
                channelNames.add(it.typeName)
                mNewsFragmentList.add(BusinessListFragment.newInstance(it.id))
            }
            viewPager.adapter = InformationFragment.MyFragmentPagerAdapter(childFragmentManager, channelNames.toTypedArray(), mNewsFragmentList)
            // With 4 pages the limit is 3, so all pages are kept. With 0 or 1 pages it is 1.
            viewPager.offscreenPageLimit = Math.max(1, mNewsFragmentList.size - 1)
            // The tab titles come from the adapter's channelNames array.
            tablayout.setupWithViewPager(viewPager)
            // Location starts only after the pages exist, so the result has children to notify.
            locationClient?.startLocation()
        })
    }

    // Releasing the client and nulling it turns the later ?. calls into no-ops.
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        locationClient = null
        locationOption = null
    }


    private fun initMyView() {
        // The lambda reads addressHelper when the view is clicked, so it can be assigned after
        // this line.
        tv_address.click {
            addressHelper?.show()
        }
        addressHelper = AddressHelper(context!!, object : AddressHelper.OnSelectAddressListener {
            override fun onAddressResult(
                province: AddressBean?,
                city: AddressBean.CityBean?,
                area: AddressBean.CityBean.AreaBean?
            ) {
                isFirstLocation = true
                mProvinceName = province?.value ?: ""
                mCityName = city?.value ?: ""
                mAreaName = area?.value ?: ""
                // Shows the city label, or the fallback prompt when no city was chosen.
                tv_address.text = city?.label ?: "请选择位置"

                // Here the picked values are passed, not the codes derived from adCode in
                // onLocationChanged.
                for (fragment in mNewsFragmentList) {
                    //遍历执行initLocation
                    (fragment as BusinessListFragment).initLocation(mProvinceName, mCityName)
                }

            }
        })
    }

    private var addressHelper: AddressHelper? = null

    // Until an address is picked, children are notified on every call; on a failed fix both codes
    // stay null.
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (isFirstLocation) return
        var cityCode: String? = null
        var provinceCode: String? = null

        if (amapLocation != null && amapLocation.errorCode == 0) {
            if (!isFirstLocation) {
                PreferenceCache.putCurAddress(amapLocation.address ?: "")
                PreferenceCache.putLatitude(amapLocation.latitude.toString())
                PreferenceCache.putLongitude(amapLocation.longitude.toString())

                // Both codes are derived only when adCode is longer than 5 characters. For
                // example, "330106" gives province "330000" and city "330100".
                tv_address.text = amapLocation.city
                //截取前两位 加四个零
                if (amapLocation.adCode.length > 5) {
                    provinceCode = amapLocation.adCode.substring(0, 2) + "0000"
                    cityCode = amapLocation.adCode.substring(0, 4) + "00"
                }
            }

        }

        for (fragment in mNewsFragmentList ) {
            //遍历执行initLocation
            (fragment as BusinessListFragment).initLocation(provinceCode, cityCode)
        }

    }


    /**
     * 拼接定位结果信息
     * @param location 位置信息类
     */
    @Synchronized
    fun getLocationStr(location: AMapLocation?): String? {
        // Returns null for a null location. Otherwise it builds one label/value line per field,
        // each ending in "\n". @Synchronized makes callers lock on this fragment.
        if (null == location) return null
        val sb = StringBuffer()
        //errCode等于0代表定位成功，其他的为定位失败
        if (location.errorCode == 0) {
            sb.append("定位成功" + "\n")
            sb.append("定位类型: " + location.locationType + "\n")
            sb.append("经    度    : " + location.longitude + "\n")
            sb.append("纬    度    : " + location.latitude + "\n")
            sb.append("精    度    : " + location.accuracy + "米" + "\n")
            sb.append("提供者    : " + location.provider + "\n")
            sb.append("速    度    : " + location.speed + "米/秒" + "\n")
            sb.append("角    度    : " + location.bearing + "\n")
            // 获取当前提供定位服务的卫星个数
            sb.append("星    数    : " + location.satellites + "\n")
            sb.append("国    家    : " + location.country + "\n")
            sb.append("省            : " + location.province + "\n")
            sb.append("市            : " + location.city + "\n")
            sb.append("城市编码 : " + location.cityCode + "\n")
            sb.append("区            : " + location.district + "\n")
            sb.append("区域 码   : " + location.adCode + "\n")
            sb.append("地    址    : " + location.address + "\n")
            sb.append("兴趣点    : " + location.poiName + "\n")
        } else {
            //定位失败
            sb.append("定位失败" + "\n")
            sb.append("错误码:" + location.errorCode + "\n")
            sb.append("错误信息:" + location.errorInfo + "\n")
            sb.append("错误描述:" + location.locationDetail + "\n")
        }
        return sb.toString()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_found
    }
}
