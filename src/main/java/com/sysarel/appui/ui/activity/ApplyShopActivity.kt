/*
 * Collects a merchant application (contact, shop name, region, detail address, description,
 * discount, login password) plus a cover image, storefront images in a grid, and ID-card and
 * licence photos, then sends them as one string map to BusinessViewModel.applyShop. Each image
 * follows one path: a click stores a slot code in selectType, asks for camera and storage
 * permissions, opens the Matisse picker, and then uploads the file with that code as its tag,
 * either straight away or after a UCrop square crop. The uploadImgResult observer reads the tag to
 * choose which field or grid slot gets the URL, so selectType must not change between the click
 * and the activity result.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.BusinessTypeBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.UploadImageBean
import com.sysarel.appui.ui.adapter.UploadImgsAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.sysarel.appui.ui.widget.AddressDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

class ApplyShopActivity : BaseVMActivity<BusinessViewModel>() {
    /**
     * Local file path of the most recently picked or cropped image; overwritten before each
     * upload.
     */
    private var path: String? = null
    /**
     * Request code for the Matisse picker, checked first in onActivityResult.
     */
    private val REQUEST_CHOOSE_LICENCE = 70
    /**
     * Backing list shared with the grid adapter, starting with one blank entry. Uploads tagged 0
     * and 1 insert before a blank entry and tag 2 overwrites index 2, so [""] becomes [u0, ""],
     * then [u0, u1, ""], then [u0, u1, u2].
     */
    private val urls: MutableList<String> = mutableListOf("")
    /**
     * Cover image URL from the upload tagged -1; submission is blocked while it is still null.
     */
    private var imageUrl: String? = null
    /**
     * ID-card front URL, set by the upload tagged 3.
     */
    private var idImg1: String? = null
    /**
     * ID-card back URL, set by the upload tagged 4.
     */
    private var idImg2: String? = null
    private var idImg3: String? = null
    /**
     * Business licence URL, set by the upload tagged 5.
     */
    private var zhizhaoImg: String? = null
    /**
     * Slot code of the image being picked: -1 for the cover, the grid position for storefront
     * images, and 3, 4 and 5 for ID front, ID back and licence. It becomes the upload tag, and
     * onActivityResult also uses it to decide whether to crop.
     */
    private var selectType = -1
    private val types: MutableList<BusinessTypeBean> = ArrayList()
    /**
     * Region parts from the address dialog; all three must be non-empty before the form can be
     * submitted.
     */
    var province: String? = null
    var city: String? = null
    var area: String? = null
    private var type = 2
    override fun getLayoutResId(): Int {
        return R.layout.activity_apply_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    onBackPressed()
                }
            }
        })
        // Pre-fills the detail address with the cached current address; the user can still edit
        // it.
        findViewById<EditText>(R.id.et_address).setText(PreferenceCache.getCurAddress())
        // Three-column vertical grid for the storefront images.
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(
            GridLayoutManager(
                this,
                3,
                RecyclerView.VERTICAL,
                false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        // The picture cell reuses its adapter position as selectType. The close icon removes that
        // entry from the shared urls list, and the adapter must then be refreshed because it reads
        // the same list.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_pictrue -> {
                    selectType = position
                    startRequestPhotoPermision()
                }
                R.id.iv_close -> {
                    urls.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        click(findViewById(R.id.iv_pictrue)) {
            selectType = -1
            startRequestPhotoPermision()
        }
        click(findViewById(R.id.iv_id_zheng)) {
            selectType = 3
            startRequestPhotoPermision()
        }
        click(findViewById(R.id.iv_id_fan)) {
            selectType = 4
            startRequestPhotoPermision()
        }
        click(findViewById(R.id.iv_license)) {
            selectType = 5
            startRequestPhotoPermision()
        }
        click(findViewById(R.id.tv_address)) {
            AddressDialog.Builder(this)
                    .setTitle("选择地区")
                    .setListener(object : AddressDialog.OnListener {
                        override fun onSelected(dialog: Dialog?, province: String?, city: String?, district: String?) {
                            this@ApplyShopActivity.province = province
                            this@ApplyShopActivity.city = city
                            area = district
                            // Joins the regions with no separator, so province A, city B and
                            // district C show as "ABC". This label text later becomes the prefix
                            // of shopAddress.
                            findViewById<TextView>(R.id.tv_address).text = (province ?: "") + (city ?: "") + (district ?: "")
                        }
                        override fun onCancel(dialog: Dialog?) {}
                    })
                    .show()
        }
        // Checks run in this order and stop at the first failure with a toast; only when all pass
        // is the request map built.
        click(findViewById(R.id.tv_commit)) {
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            val name = findViewById<EditText>(R.id.et_shop_name).text.toString()
            val address_p = findViewById<TextView>(R.id.tv_address).text.toString()
            val address = findViewById<EditText>(R.id.et_address).text.toString()
            val service = findViewById<EditText>(R.id.et_descripe).text.toString()
            val discount = findViewById<EditText>(R.id.discount).text.toString()
            val pwd = findViewById<EditText>(R.id.et_password).text.toString()
            if (phone.isBlank()) {
                toast("请输入您的手机号码")
                return@click
            }
            if (name.isBlank()) {
                toast("请输入门店名称")
                return@click
            }
            // Checks the stored region fields, not the label, so the label's default text can
            // never count as a chosen region.
            if (province.isNullOrEmpty() || city.isNullOrEmpty() || area.isNullOrEmpty()) {
                toast("请选择门店所在城市")
                return@click
            }

            if (address.isBlank()) {
                toast("请输入门店详细地址")
                return@click
            }

            if (service.isBlank()) {
                toast("请输入店铺简介")
                return@click
            }
            if (discount.isBlank()) {
                toast("请输入的店铺折扣，折扣需要大于0，且少于等于1")
                return@click
            }
            // For example "0.85" passes, while "0", "1.5" and "abc" (null after parsing) are all
            // rejected, so the accepted range is (0, 1].
            val floatD = discount.toFloatOrNull()
            if (floatD == null || floatD <= 0 || floatD > 1) {
                toast("输入的店铺折扣需要大于0，且少于等于1")
                return@click
            }

            // A password of six spaces is rejected by isBlank even though its length is 6.
            if (pwd.isBlank() || pwd.length < 6) {
                toast("店铺登录密码不能少于6位哦")
                return@click
            }

            if (isEmpty(idImg1)) {
                toast("请上传身份证正面图")
                return@click
            }
            if (isEmpty(idImg2)) {
                toast("请上传身份证反面图")
                return@click
            }
            if (isEmpty(zhizhaoImg)) {
                toast("请上传营业执照图片")
                return@click
            }
            // The cover is checked only for null, unlike the other images, which go through
            // isEmpty.
            if (imageUrl == null) {
                toast("请上传商家封面图")
                return@click
            }
            if (urls.isNullOrEmpty()) {
                toast("请上传商家店面图")
                return@click
            }
            // LinkedHashMap keeps the keys in the order they are inserted below.
            val map: MutableMap<String, String> =
                LinkedHashMap()
            val token = PreferenceCache.getToken()
            map["token"] = token
            map["shopPhone"] = phone
            map["shopName"] = name
            // Region label plus detail address, for example "ABC" + "No. 5 Road" gives "ABCNo. 5
            // Road".
            map["shopAddress"] = (address_p + address).toString()
            map["shopService"] = service
            map["loginPass"] = pwd
            // Sends the parsed float rather than the typed text, so "0.850" is sent as "0.85".
            map["shopRebate"] = floatD.toString()
            map["cardFront"] = idImg1 ?: ""
            map["cardBack"] = idImg2 ?: ""
            map["shopLicense"] = zhizhaoImg ?: ""
            map["shopLogo"] = imageUrl ?: ""
            // Uses the Kotlin list's toString form, for example "[u0, u1]", including any entries
            // still in the list.
            map["shopImages"] = urls.toString()
            viewModel.applyShop(map)
        }
    }

    override fun initData() {
        //监听申请商户
        viewModel.applyShopResult.observe(this, Observer<BaseBean<Any?>> {
            if (it != null) {
                toast(it.msg)
                finish()
            }
        })
        viewModel.uploadImgResult.observe(this, Observer<UploadImageBean> {
            if (it != null) {
                // The tags are the selectType strings that onActivityResult passed to uploadPic,
                // so each upload lands in the slot that was clicked.
                when (it.tag) {
                    "-1" -> {
                        imageUrl = it.url;
                        ImageLoaderUtil.getInstance().loadImageFitCenter(this, imageUrl, findViewById(R.id.iv_pictrue))
                    }
                    "0" -> {
                        // When index 0 still holds the blank entry, the URL is inserted in front
                        // of it. The blank entry then moves to index 1 and stays as the grid's add
                        // cell.
                        if (urls[0].isEmpty()) {
                            urls.add(0,it.url)
                        } else {
                            urls[0] = it.url
                        }
                        adapter.notifyDataSetChanged()
                    }
                    "1" -> {
                        if (urls[1].isEmpty()) {
                            urls.add(1,it.url)
                        } else {
                            urls[1] = it.url
                        }
                        adapter.notifyDataSetChanged()
                    }
                    "2" -> {
                        // Overwrites index 2 in place, which drops the trailing blank entry from
                        // the example above.
                        urls[2] = it.url
                        adapter.notifyDataSetChanged()
                    }
                    "3" -> {
                        idImg1 = it.url
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, findViewById(R.id.iv_id_zheng))

                    }
                    "4" -> {
                        idImg2 = it.url
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, findViewById(R.id.iv_id_fan))
                    }
                    "5" -> {
                        zhizhaoImg = it.url
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, findViewById(R.id.iv_license))
                    }
                }
            }
        })
    }

    /**
     * Created lazily the first time initView touches it, and bound to the same urls list that the
     * upload observer and the close handler change.
     */
    private val adapter: UploadImgsAdapter by lazy {
        UploadImgsAdapter(R.layout.item_upload_imgs, urls)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            if (data == null) return
            // ID and licence images (3 to 6) are uploaded at their original path. The cover and
            // grid slots are first cropped to a square.
            if (selectType == 3 || selectType == 4 || selectType == 5 || selectType == 6) {
                val uri = Matisse.obtainPathResult(data)
                if (!ObjectUtils.isEmpty(uri)) {
                    path = uri[0]
                    viewModel.uploadPic(path ?: "", selectType.toString())
                }
            } else {
                val uri = Matisse.obtainResult(data)
                if (!ObjectUtils.isEmpty(uri)) {
                    // Each crop writes to a new cacheDir file named with the current time, so
                    // earlier crop outputs are not overwritten. The result is 1:1 and at most 500
                    // by 500 pixels.
                    UCrop.of(uri[0], Uri.fromFile(File(cacheDir, "code_img_${System.currentTimeMillis()}.png")))
                            .withAspectRatio(1f, 1f)
                            .withMaxResultSize(500, 500)
                            .start(this)
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // 图片裁剪结果
            if (data != null) {
                if (resultCode != RESULT_OK) {
                    // Any crop result other than RESULT_OK shows UCrop's error message, or a
                    // fallback text, and nothing is uploaded.
                    toast(UCrop.getError(data)?.message ?: "图片裁剪失败")
                    return
                }
                // Returns without uploading when UCrop gives no output URI.
                path = UCrop.getOutput(data)?.path ?: return
                viewModel.uploadPic(path ?: "", selectType.toString())
            }
        } else if (requestCode == UCrop.RESULT_ERROR) {
            // 图片选择、裁剪错误
            if (data != null) {
                path = UCrop.getOutput(data)?.path
                viewModel.uploadPic(path ?: "", selectType.toString())
            }
        }
    }


    /**
     * Created on the first permission request and reused afterwards.
     */
    private var rxPermissions: RxPermissions? = null

    //从相机或文件读取图片，申请权限
    private fun startRequestPhotoPermision() {
        if (rxPermissions == null)
            rxPermissions = RxPermissions(this)
        // With several permissions, RxPermissions emits a single true only if all three are
        // granted. On denial nothing happens, so the picker does not open.
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            ?.subscribe({ granted ->
                if (granted) {
                    showPhotoChoose()
                }
            })
    }

    private fun showPhotoChoose() {
        // Single JPEG or PNG selection with an in-picker camera option that uses the app's
        // FileProvider authority. Original images are allowed up to Matisse's 10 MB limit, and the
        // result comes back under REQUEST_CHOOSE_LICENCE.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120))
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider"))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)
    }
}
