/*
 * Shows one shop's name, address, phone, logo, a two-column image grid and a remark rendered
 * through WebTextHelper. The shop arrives either as the "businessBean" extra, drawn at once by
 * initMyView, or, when none was passed, from viewModel.getMyBusinessDetail(""), which onResume
 * calls and whose LiveData result the observer in initData draws. The bean field is the state the
 * location and call buttons read, and it is replaced by every observed result.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.callPhone
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.model.bean.BusinessBean
import com.sysarel.appui.ui.adapter.BusinessImagesAdapter
import com.sysarel.appui.ui.helper.WebTextHelper
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.utils.MapNavgation
import com.sysarel.library.utils.IntentUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_business_detail.*

/**
 * 商家详情
 */
class BusinessDetailActivity : BaseVMActivity<BusinessViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        // The nullable cast turns a missing extra into null, which sends the screen down the fetch
        // path in onResume.
        bean = intent.getSerializableExtra("businessBean") as BusinessBean?

        webHelper = WebTextHelper(webview)
        // Runs after webHelper is assigned because initMyView calls showWebContext when a bean was
        // passed.
        initMyView()
    }

    override fun initData() {
        viewModel.myBusinessDetailData.observe(this, Observer {
            // A null result also clears bean, so the next onResume fetches again and the location
            // button does nothing.
            bean = it

            if (it == null) {
                ll_empty.visibility = View.VISIBLE
                scrollView.visibility = View.GONE
            }

            if (it != null) {
                ll_empty.visibility = View.GONE
                scrollView.visibility = View.VISIBLE
                tv_name.text = it.shopName
                tv_address.text = it.shopAddress
                tv_phone.text = it.shopPhone

                // With no logo the ImageView keeps whatever it showed before.
                it.shopLogo?.apply {
                    iv_logo.loadPNG(this)
                }

                recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
                recyclerView.adapter = adapter
                showImages(it.shopImages)
                // Needed because showImages refills imageUrls in place, the same list the adapter
                // was built on.
                adapter.notifyDataSetChanged()

                webHelper.showWebContext(it.remark)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Fetching stops once the observer has stored a non-null shop.
        if (null == bean) {
            viewModel.getMyBusinessDetail("")
        }
    }

    private var bean: BusinessBean? = null

    val imageUrls = mutableListOf<String>()
    // Lazily built over imageUrls, so clearing and refilling that list plus notifyDataSetChanged
    // is how the grid updates.
    val adapter by lazy {
        BusinessImagesAdapter(R.layout.item_business_image, imageUrls)
    }
    private lateinit var webHelper: WebTextHelper

    override fun getLayoutResId(): Int = R.layout.activity_business_detail

    private fun initMyView() {
        // Both title bars close the screen on their left button.
        titlebar.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) onBackPressed()
        }
        titlebar1.setListener { v, action, extra ->
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) onBackPressed()
        }

        titlebar.centerTextView.setTextColor(ContextCompat.getColor(this, com.sysarel.library.R.color.white))

        initListener()

        // Skipped when no bean was passed, leaving the views to the observer.
        bean?.apply {
            ll_empty.visibility = View.GONE
            scrollView.visibility = View.VISIBLE
            tv_name.text = shopName
            tv_address.text = shopAddress
            tv_phone.text = shopPhone

            recyclerView.layoutManager = GridLayoutManager(this@BusinessDetailActivity, 2, GridLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            showImages(shopImages)
            adapter.notifyDataSetChanged()

            webHelper.showWebContext(remark)
        }
    }

    // shopImages is the list ApplyShopActivity sends, "[u1, u2]"; a plain "u1,u2" reads the same.
    private fun showImages(shopImages: String?) {
        imageUrls.clear()
        // For example "[a, , b]" loses its brackets, splits into "a", " ", " b", trims to "a", "",
        // "b" and keeps "a" and "b"; a null string leaves the list empty after the clear.
        shopImages?.removeSurrounding("[", "]")?.split(",")?.map { it.trim() }?.filterTo(imageUrls) { it.isNotEmpty() }
    }

    private fun initListener() {
        fl_location.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                // No dialog opens without a shop or without any map choice.
                if (bean == null || MapNavgation.maps.size <= 0) return

                TextDialog.Builder(this@BusinessDetailActivity)
                        .setList(MapNavgation.maps)
                        .setListener(object :TextDialog.OnListener {
                            override fun onItemData(textView: TextView?, position: Int) {
                               if (textView!=null){
                                   textView.text = MapNavgation.maps.get(position)
                               }
                            }

                            override fun onSelected(dialog: Dialog?, position: Int) {
                                // The chosen entry is matched against three literal names, each
                                // call getting two empty strings and the shop address; any other
                                // name does nothing.
                                when (MapNavgation.maps[position]) {
                                    "高德地图" -> MapNavgation.gaoDe(this@BusinessDetailActivity, "", "", bean?.shopAddress)
                                    "百度地图" -> MapNavgation.goToBaiduActivity(this@BusinessDetailActivity, "", "", bean?.shopAddress)
                                    "腾讯地图" -> MapNavgation.gotoTengxun(this@BusinessDetailActivity, "", "", bean?.shopAddress)
                                }
                            }

                            override fun onCancel(dialog: Dialog?) {

                            }
                        })
                        .show()
            }

        })

        fl_call.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A missing phone is passed on as an empty string.
                callPhone(bean?.shopPhone ?: "")
            }

        })

        tv_apply.click { IntentUtils.startActivity(ApplyShopActivity::class.java) }
    }

    companion object {

        /**
         * A null bean is allowed and makes the screen fetch its shop itself.
         */
        fun intent(context: Context, bean: BusinessBean?) {
            val intent = Intent(context, BusinessDetailActivity::class.java)
            intent.putExtra("businessBean", bean)
            IntentUtils.startActivity(intent)
        }
    }
}
