/*
 * Lets the user pick a province, a city and a district from three cascading list dialogs, then
 * submits the three ids through MineViewModel. Provinces are fetched at startup and kept in
 * provinceList. City and district lists are fetched only on demand, and each result opens a
 * TextDialog as soon as it arrives. The ids province, city and area use -1 for "not chosen", and
 * choosing a higher level resets the lower ones, so a stale child id is never sent with a new
 * parent. A successful submit shows the returned message and closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.AreaBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.SettingBar
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.mvplib.widget.CTitleBar

class SetAddressActivity : BaseVMActivity<MineViewModel>() {
    /**
     * Filled only by the provincesData observer. While it is empty, tapping the province row
     * re-requests the data instead of opening a dialog.
     */
    private val provinceList by lazy{ArrayList<AreaBean>()}
    /**
     * Shared by the city and district pickers. Each fetch replaces the contents, so the open
     * dialog's callbacks index whichever level was loaded last.
     */
    private val citiesList by lazy{ArrayList<AreaBean>()}
    /**
     * Selected ids. The value is -1 when nothing is chosen, and also when the chosen entry has a
     * null areaId.
     */
    private var province = -1
    private var city = -1
    private var area = -1

    override fun getLayoutResId(): Int  = R.layout.activity_set_address

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        initMyView()
        // Only stores the provinces and opens no dialog, so the user has to tap the province row
        // to see them.
        viewModel.provincesData.observe(this, Observer { data ->
            data?.let{
                    provinceList.clear()
                    provinceList.addAll(it)
                }
        })
        viewModel.citiesData.observe(this, Observer { data->
            data?.let{
                citiesList.clear()
                citiesList.addAll(data)
                // Opening the picker here means that a city-row tap shows the dialog only
                // indirectly, once the fetched list arrives.
                TextDialog.Builder(this)
                    .setHeight(getDp(600))
                    .setList(citiesList)
                    .setCancel("取消")
                    .setListener(object : TextDialog.OnListener {
                        override fun onItemData(view: TextView?, position: Int) {
                            view?.text = citiesList[position]?.areaName?:""
                        }
                        override fun onSelected(dialog: Dialog?, position: Int) {
                            findViewById<SettingBar>(R.id.sb_city).setRightText(citiesList[position]?.areaName?:"")
                            city = citiesList[position]?.areaId?:-1
                            // A new city makes any previously chosen district invalid, so area is
                            // reset and its row is cleared.
                            area = -1
                            findViewById<SettingBar>(R.id.sb_area).setRightText("")
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    }).show()

            }
        })
        // District results also go into citiesList, which replaces any city entries held there.
        viewModel.areaData.observe(this, Observer { data->
            data?.let{
                citiesList.clear()
                citiesList.addAll(data)
                TextDialog.Builder(this)
                    .setHeight(getDp(600))
                    .setList(citiesList)
                    .setCancel("取消")
                    .setListener(object : TextDialog.OnListener {
                        override fun onItemData(view: TextView?, position: Int) {
                            view?.text = citiesList[position]?.areaName?:""
                        }
                        override fun onSelected(dialog: Dialog?, position: Int) {
                            findViewById<SettingBar>(R.id.sb_area).setRightText(citiesList[position]?.areaName?:"")
                            // Picking a district changes no other selection.
                            area = citiesList[position]?.areaId?:-1
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    }).show()

            }
        })
        // Any non-null response counts as success: its message is shown and the activity closes.
        viewModel.putProvinceCityData.observe(this, Observer {
            it?.let {
                toast(it.msg)
                finish()
            }
        })
        // Initial province request with argument 0, the same call the province row repeats when
        // its list is empty.
        viewModel.getProvinceList(0)

    }

    override fun onResume() {
        super.onResume()
        viewModel.getUserInfo()
    }

    private fun initMyView() {
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            when (action) {
                // left button of the title bar
                2 -> {onBackPressed()}
            }
        }
        findViewById<SettingBar>(R.id.sb_province).click {
            // If the provinces have not arrived yet, this tap only requests them again, and the
            // user must tap once more after the observer has filled the list.
            if(provinceList.size == 0){
                viewModel.getProvinceList(0)
                return@click
            }
            TextDialog.Builder(this)
                .setHeight(getDp(600))
                .setList(provinceList)
                .setCancel("取消")
                .setListener(object : TextDialog.OnListener {
                    override fun onItemData(view: TextView?, position: Int) {
                        view?.text = provinceList[position]?.areaName?:""
                    }
                    override fun onSelected(dialog: Dialog?, position: Int) {
                        findViewById<SettingBar>(R.id.sb_province).setRightText(provinceList[position]?.areaName?:"")
                        // A new province resets both city and area to -1 and clears their rows.
                        // For example, after a change of province, city stays -1 until a new city
                        // is picked.
                        province = provinceList[position]?.areaId?:-1
                        city = -1
                        area = -1
                        findViewById<SettingBar>(R.id.sb_city).setRightText("")
                        findViewById<SettingBar>(R.id.sb_area).setRightText("")

                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                }).show()
        }
        findViewById<SettingBar>(R.id.sb_city).click {
            // Requests cities for the chosen province. The dialog then opens from the citiesData
            // observer.
            if(province!=-1){
                viewModel.getCityList(province)
            }else{
                toast("请选择省份")
            }
        }
        findViewById<SettingBar>(R.id.sb_area).click {
            // Districts can be requested only once a city id is set.
            if(city!=-1){
                viewModel.getAreaList(city)
            }else{
                toast("请选择城市")
            }
        }
        findViewById<TextView>(R.id.tv_btn).click {
            // The checks run top-down, so only the first missing level is reported.
            if(province==-1){
                toast("请选择省份")
                return@click
            }else if(city==-1){
                toast("请选择城市")
                return@click
            }else if(area==-1){
                toast("请选择所在区")
                return@click
            }
            viewModel.putCityData(province,city,area)
        }

    }
}
