/*
 * Lets a user apply to open a store, or view an existing application, by filling in phone, name,
 * region and address, and by uploading a licence image and a cover image through the
 * BusinessViewModel. When initData runs, it fetches the current application, and its applyStatus
 * decides whether the form stays editable. Image picking passes through a permission request, the
 * Matisse picker and, for the cover only, a UCrop square crop. The selectType field carries which
 * image is being chosen across those steps. That value becomes the upload tag, which the upload
 * observer uses to route the returned URL to the right field and view.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.ui.widget.AddressDialog
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.R as LibR
import com.sysarel.mvplib.widget.CTitleBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_apply_store.*

import java.io.File

class ApplyStoreActivity : BaseVMActivity<BusinessViewModel>() {

    /**
     * Request code for the Matisse picker; both the licence and the cover pick use it, and
     * onActivityResult tells them apart by selectType.
     */
    private val REQUEST_CHOOSE_LICENCE = 70

    /**
     * Application state taken from the store detail; values 1 and 2 make every click handler below
     * do nothing, so the form cannot be changed or resubmitted.
     */
    var status = 0
    var province: String? = null
    var city: String? = null
    var area: String? = null
    private var path: String? = null
    private var rxPermissions: RxPermissions? = null
    /**
     * Which image is being chosen: -1 for the cover, 5 for the licence. It is sent as the upload
     * tag and must be set before the picker opens.
     */
    private var selectType = -1
    /**
     * Remote URL of the uploaded licence image, set either by an upload result tagged "5" or by
     * the loaded store detail.
     */
    private var zhizhaoImg: String? = null
    /**
     * Remote URL of the cover image, set either by an upload result tagged "-1" or by the loaded
     * store detail.
     */
    private var imageUrl: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_apply_store
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON)
                    onBackPressed()
            }
        })
        et_address.setText(PreferenceCache.getCurAddress())
        // The cover image takes the crop path in onActivityResult because -1 falls outside 3..6.
        iv_pictrue.click {
            if (status != 1 && status != 2) {
                selectType = -1
                startRequestPhotoPermision()
            }
        }
        // The licence image has selectType 5, so it is uploaded uncropped from the picker path.
        iv_license.click {
            if (status != 1 && status != 2) {
                selectType = 5
                startRequestPhotoPermision()
            }
        }
        tv_address.click {
            if (status != 1 && status != 2) {
                AddressDialog.Builder(this)
                    .setTitle("选择地区")
                    .setListener(object : AddressDialog.OnListener {
                        override fun onSelected(
                            dialog: Dialog?,
                            _province: String?,
                            _city: String?,
                            _area: String?
                        ) {
                            province = _province
                            city = _city
                            area = _area
                            // Null parts are dropped, so the label is the plain concatenation of
                            // whichever of the three region names are present.
                            tv_address.text = "${_province ?: ""}${_city ?: ""}${_area ?: ""}"
                        }

                        override fun onCancel(dialog: Dialog?) {

                        }

                    })
                    .show()
            }
        }

        // Checks run in a fixed order and stop at the first missing field with a toast: phone,
        // shop name, region, detailed address, licence, then cover.
        tv_commit.click {
            if (status != 1 && status != 2) {
                val phone = et_phone.text.toString()
                val shopName = et_shop_name.text.toString()
                val address = tv_address.text.toString()
                val detailsAddress = et_address.text.toString()
                if (phone.isBlank()) {
                    toast("请输入您的手机号码")
                    return@click
                }
                if (shopName.isBlank()) {
                    toast("请输入门店名称")
                    return@click
                }
                if (province.isNullOrEmpty() || city.isNullOrEmpty() || area.isNullOrEmpty()) {
                    toast("请选择门店所在城市")
                    return@click
                }
                if (detailsAddress.isBlank()) {
                    toast("请输入门店详细地址")
                    return@click
                }
                if (isEmpty(zhizhaoImg)) {
                    toast("请上传营业执照图片")
                    return@click
                }
                if (imageUrl == null) {
                    toast("请上传商家封面图")
                    return@click
                }
                val params = mutableMapOf<String, String>()
                params["token"] = PreferenceCache.getToken()
                params["businessPhone"] = phone
                params["businessName"] = shopName
                // The region label is prefixed unless the detailed address already starts with it,
                // so a stored address is not doubled. For example, region "P1C1" with detail "No.
                // 5" becomes "P1C1No. 5", while a detail already reading "P1C1No. 5" is kept as
                // is.
                params["businessAddress"] =
                    if (detailsAddress.startsWith(address)) detailsAddress else address + detailsAddress
                params["businessLicense"] = zhizhaoImg ?: ""
                params["businessLogo"] = imageUrl ?: ""
                viewModel.applyStore(params)
            }
        }
    }

    override fun initData() {
        // A non-null apply result ends the screen after showing its message.
        viewModel.applyShopResult.observe(this, Observer {
            if (it != null) {
                toast(it.msg)
                finish()
            }
        })
        viewModel.uploadImgResult.observe(this, Observer {
            if (it != null) {
                // The tag echoes the selectType passed to uploadPic, so "5" fills the licence and
                // "-1" fills the cover; any other tag is ignored.
                when (it.tag) {
                    "5" -> {
                        zhizhaoImg = it.url
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, iv_license)
                    }
                    "-1" -> {
                        imageUrl = it.url
                        ImageLoaderUtil.getInstance()
                            .loadImageFitCenter(this, imageUrl, iv_pictrue)
                    }
                }
            }
        })
        viewModel.myStoreDetailData.observe(this, Observer {
            if (it != null) {
                // Storing the status here is what locks the click handlers for values 1 and 2.
                status = it.applyStatus
                when (status) {
                    // Status 2 saves the business address to PreferenceCache, makes the text
                    // fields non-editable and hides the submit button.
                    2 -> {
                        PreferenceCache.putCollectionAddress(it.businessAddress)
                        et_phone.inputType = InputType.TYPE_NULL
                        et_shop_name.inputType = InputType.TYPE_NULL
                        et_address.inputType = InputType.TYPE_NULL
                        tv_commit.visibility = View.GONE
                    }
                    // Status 1 also shows the status row with the creation time; the button text
                    // and disabled state are set although the button is hidden.
                    1 -> {
                        et_phone.inputType = InputType.TYPE_NULL
                        et_shop_name.inputType = InputType.TYPE_NULL
                        et_address.inputType = InputType.TYPE_NULL
                        ll_status.visibility = View.VISIBLE
                        tv_time.text = it.createTime ?: ""
                        tv_commit.visibility = View.GONE
                        tv_commit.text = "审核中"
                        tv_commit.isEnabled = false
                    }
                    else -> {
                        et_phone.inputType = InputType.TYPE_CLASS_TEXT
                        et_shop_name.inputType = InputType.TYPE_CLASS_TEXT
                        et_address.inputType = InputType.TYPE_CLASS_TEXT
                        tv_commit.text = "确认申请"
                        tv_commit.isEnabled = true
                    }
                }
                // Each field is overwritten only when the detail holds a value, so a null keeps
                // what the form already shows, such as the cached current address.
                if (it.businessPhone != null) {
                    et_phone.setText(it.businessPhone)
                }
                if (it.businessName != null) {
                    et_shop_name.setText(it.businessName)
                }
                if (it.businessAddress != null) {
                    et_address.setText(it.businessAddress)
                }
                // Stored image URLs count as already uploaded, so resubmitting does not require
                // picking the images again.
                if (it.businessLogo != null) {
                    imageUrl = it.businessLogo
                    ImageLoaderUtil.getInstance()
                        .loadImageFitCenter(this, imageUrl, iv_pictrue)
                }
                if (it.businessLicense != null) {
                    zhizhaoImg = it.businessLicense
                    ImageLoaderUtil.getInstance().loadImagePayCode(this, zhizhaoImg, iv_license)
                }
            }
        })
        // Called after every observer is registered, so the detail result always reaches the
        // observer above.
        viewModel.getStoreDetail()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            // Returning from the picker without a selection gives null data, and nothing happens.
            data ?: return
            when (selectType) {
                in 3..6 -> {
                    val mSelected = Matisse.obtainPathResult(data)
                    if (ObjectUtils.isEmpty(mSelected)) {
                        return
                    }
                    path = mSelected[0]
                    viewModel.uploadPic(path ?: "", selectType.toString())
                }
                else -> {
                    val mSelected = Matisse.obtainResult(data)
                    if (ObjectUtils.isEmpty(mSelected)) {
                        return
                    }
                    val uri: Uri = mSelected[0]
                    // Each crop writes to a new file in the cache directory named by the current
                    // time, so earlier crops are not overwritten.
                    val destinationUri =
                        Uri.fromFile(File(cacheDir, "code_img_${System.currentTimeMillis()}.png"))
                    // The cover is cropped to a square of at most 500 by 500 pixels, and the crop
                    // result comes back with UCrop.REQUEST_CROP.
                    UCrop.of(uri, destinationUri)
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(500, 500)
                        .start(this)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            data ?: return
            // A failed or cancelled crop shows UCrop's error message, or a fallback text, and
            // uploads nothing.
            if (resultCode != RESULT_OK) {
                toast(UCrop.getError(data)?.message ?: "图片裁剪失败")
                return
            }
            // A missing output URI ends handling here, before any upload.
            path = UCrop.getOutput(data)?.path ?: return
            //上传图片
            viewModel.uploadPic(path ?: "", selectType.toString())
        } else if (requestCode == UCrop.RESULT_ERROR) {
            data ?: return
            path = UCrop.getOutput(data)?.path
            viewModel.uploadPic(path ?: "", selectType.toString())
        }
    }

    private fun startRequestPhotoPermision() {
        // The RxPermissions instance is created on the first image tap and then reused.
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe { aBoolean: Boolean ->
            if (aBoolean) {
                showPhotoChoose()
            }
        }
    }

    private fun showPhotoChoose() {
        // The picker allows one JPEG or PNG, and camera capture saves through the app's file
        // provider. GifSizeFilter gets 320 by 320 pixels and 5 * Filter.K * Filter.K bytes as its
        // limits, and original images are capped at 10 through maxOriginalSize.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            //图片列表每项的显示尺寸
            .gridExpectedSize(resources.getDimensionPixelSize(LibR.dimen.dp_120))
            .capture(true) //是否可以拍照
            //拍照的图片路径
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.netease.nim.zhenyu.fileProvider"
                )
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            // 原图
            .originalEnable(true)
            //最大原图size,仅当originalEnable为true的时候才有效
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)

    }
}
