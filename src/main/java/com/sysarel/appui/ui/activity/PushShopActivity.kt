/*
 * Lets the user fill in and submit a goods listing, either as a new item or, when a GoodBean
 * arrives in the intent, as an edit of that item whose saved detail is loaded first. Images go
 * through one chain: a tap records the target in selectType, startRequestPhotoPermision asks for
 * camera and storage access, showPhotoChoose opens the Matisse picker, onActivityResult sends the
 * pick to UCrop and then uploads the cropped file, and the uploadImgResult observer routes the
 * returned url by tag to the cover or to a detail slot. Detail image urls live in urls, which the
 * grid adapter shares, so each change to that list is followed by notifyDataSetChanged. The commit
 * button validates the fields, joins the detail urls and calls editGood or pushGood on
 * BusinessViewModel.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.model.bean.GoodClassifyBean
import com.sysarel.appui.ui.adapter.UploadImgsAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_push_shop.*

class PushShopActivity : BaseVMActivity<BusinessViewModel>() {

    // Set from the intent extra in initView; when non-null the screen edits that item, and its
    // goodsId drives the detail load and is sent as id on commit.
    private var bean: GoodBean? = null
    companion object {
        /**
         * Puts the bean under "goodBean", the key initView reads back with getSerializableExtra,
         * so a screen opened this way is in edit mode.
         */
        fun startIntent(context: Context, bean: GoodBean) {
            val intent = Intent(context, PushShopActivity::class.java)
            intent.putExtra("goodBean", bean)
            context.startActivity(intent)
        }
    }
    private var rxPermissions: RxPermissions? = null
    private var webContent: String? = null
    private val REQUEST_EDIT_WEB_DETAILS = 60
    private val REQUEST_CHOOSE_LICENCE = 70
    // Detail image urls for up to three grid slots, where a placeholder entry stands for an empty
    // add slot; the list starts with one so the grid first shows a single add slot.
    private val urls = mutableListOf<String>("")
    private var path: String? = null
    // Target of the next image upload: -1 for the cover, otherwise the grid position 0 to 2. It is
    // sent as the upload tag and comes back in uploadImgResult to pick the destination.
    private var selectType = -1
    // Built on urls itself, so edits to that list show once notifyDataSetChanged is called.
    private val adapter by lazy {
        UploadImgsAdapter(
            R.layout.item_upload_imgs,
            urls
        )
    }
    override fun initView(savedInstanceState: Bundle?) {
        bean = intent.getSerializableExtra("goodBean") as? GoodBean

        // Action 2 from the title bar goes back.
        titlebar.setListener { view, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        // These labels match the defaults type = 2 and isUp = 1 declared further down.
        tv_zhuanqu.text = "溯源区"
        tv_up.text = "是"

        recyclerView.layoutManager = GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.iv_close->{
                    // Slot 2 is cleared in place, keeping the list at three entries. For other
                    // positions the entry is removed and a placeholder is appended when the list
                    // is empty or ends with a real url; e.g. [a, b, c] closing 0 gives [b, c, ""],
                    // while [a, ""] closing 0 gives [""] with no second placeholder.
                    if (position == 2) {
                        urls[2] = ""
                    } else {
                        urls.removeAt(position)
                        if (urls.isEmpty() || !isEmpty(urls[urls.size - 1])) {
                            urls.add("")
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                R.id.iv_pictrue->{
                    // Remember the slot so the upload result lands there after the picker and
                    // crop.
                    selectType = position
                    startRequestPhotoPermision()
                }
            }
        }
        iv_pictrue.click {
            // -1 routes the upload result to the cover image.
            selectType = -1
            startRequestPhotoPermision()
        }
        tv_zhuanqu.click {
            TextDialog.Builder(this)
                .setList(types)
                .setListener(object : TextDialog.OnListener {
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.text = types[position]
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        tv_zhuanqu.text = types[position]
                        // Dialog positions map to partition ids 0→2, 1→3, 2→5, the same ids
                        // initData turns back into labels.
                        when(position){
                            0 -> type = 2
                            1 -> type = 3
                            2 -> type = 5
                        }
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .show()
        }
        tv_type.click {
            // No dialog is shown until classifyList has entries.
            if (classifyList.size == 0) return@click
            TextDialog.Builder(this)
                .setList(classifyList)
                .setListener(object : TextDialog.OnListener {
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.text = classifyList[position]?.classifyName
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        tv_type?.text = classifyList[position]?.classifyName
                        classfy = classifyList[position]
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .show()
        }
        tv_up.click {
            TextDialog.Builder(this)
                .setList(isUps)
                .setListener(object : TextDialog.OnListener {
                    override fun onItemData(textView: TextView?, position: Int) {
                        textView?.text = isUps[position]
                    }

                    override fun onSelected(dialog: Dialog?, position: Int) {
                        tv_up.text = isUps[position]
                        // Position 0 is the first label and gives isUp = 1, position 1 gives 0;
                        // the value is sent as releaseStatus.
                        when (position){
                            0 -> isUp = 1
                            1 -> isUp = 0

                        }
                    }

                    override fun onCancel(dialog: Dialog?) {
                    }
                })
                .show()
        }
        tv_details.click {
            val intent = Intent(this, EditWebContentActivity::class.java)
            // Existing text is passed under "webContent"; the edited result comes back under
            // "web_content" in onActivityResult.
            if (webContent !=null){
                intent.putExtra("webContent", webContent)
            }
            startActivityForResult(intent,REQUEST_EDIT_WEB_DETAILS)
        }
        tv_commit.click {
            val name = et_shop_name.text.toString()
            val money = et_money.text.toString()
            val integral = et_integral.text.toString()
            val warrant = et_warrant.text.toString()
            val lirun = et_lirun.text.toString()
            val kucun = et_kucun.text.toString()
            val unit = et_unit.text.toString()

            // Checks run in this order and stop at the first blank field with its toast; values
            // are sent as typed, with no number parsing.
            if (name.isBlank()){
                toast("请输入店铺名称")
                return@click
            }
            if (money.isBlank()){
                toast("请输入现金数")
                return@click
            }
            if (integral.isBlank()){
                toast("请输入消费金数")
                return@click
            }
            if (warrant.isBlank()){
                toast("请输入权证数")
                return@click
            }
            if (unit.isBlank()){
                toast("请输入单位")
                return@click
            }
            if (lirun.isBlank()){
                toast("请输入利润")
                return@click
            }
            if (kucun.isBlank()){
                toast("请输入库存")
                return@click
            }
            // The cover must have come back from an upload or the loaded item, since imageUrl is
            // set only in those two places; picking a photo alone does not count.
            if (imageUrl == null){
                toast("请上传商品封面图")
                return@click
            }
            // Join the non-empty detail image urls with commas
            var imgs = ""
            urls.forEach {
                if (!isEmpty(it)){
                    imgs+= "," + it
                }
            }
            // Each url was prefixed with a comma, so the leading one is dropped: [a, b, ""] builds
            // ",a,b" and becomes "a,b".
            if (imgs.startsWith(",")) {
                imgs = imgs.substring(1)
            }
            if (isEmpty(imgs)) {
                toast("请上传商品详情图")
                return@click
            }
            // imageUrl is a mutable property, so it still needs ?: after the null check above;
            // courierPrice is sent as "0" in every request.
            val params = HashMap<String, String>()
            params["token"] = PreferenceCache.getToken()
            params["goodsName"] = name
            params["price"] = money
            params["insurancePrice"] = integral
            params["warrantCoin"] = warrant
            params["profits"] = lirun
            params["stock"] = kucun
            params["partitionId"] = type.toString()
            params["goodsNnit"] = unit
            params["goodsImg"] = imageUrl?:""
            params["detailsImg"] = imgs
            params["remark"] = webContent?:""
            params["courierPrice"] = "0"
            params["releaseStatus"] = isUp.toString()
            // An edit adds the bean's goodsId as id and calls editGood; without a bean, pushGood
            // is called.
            bean?.let {
                params["id"] = it.goodsId
                viewModel.editGood(params)
            }?:let{
                viewModel.pushGood(params)
            }
        }
        // In edit mode the title changes and the saved item is requested; the goodDetailData
        // observer in initData fills the form when it arrives.
        bean?.let {
            titlebar.centerTextView.text = "编辑商品"
            viewModel.getGoodDetail(it.goodsId)
        }
    }

    override fun initData() {
        // warrantCoin and goodsUnit are written only when non-null, so a null leaves those fields
        // as they were.
        viewModel.goodDetailData.observe(this, Observer {
            it?.let {
                et_shop_name.setText(it.goodsName)
                et_money.setText(it.goodsPrice.toString())
                et_integral.setText(it.insurancePrice.toString())
                it.warrantCoin?.let {
                    et_warrant.setText(it)
                }
                et_lirun.setText(it.profits.toString())
                et_kucun.setText(it.goodsStock.toString())
                it.goodsUnit?.let {
                    et_unit.setText(it)
                }
                // Partition ids other than 2, 3 and 5 leave the label unchanged, but type still
                // takes the id.
                when (it.partitionId) {
                    2 -> tv_zhuanqu.text = "溯源区"
                    3 -> tv_zhuanqu.text = "闲置区"
                    5 -> tv_zhuanqu.text = "精准扶贫"
                }
                type = it.partitionId
                when(it.releaseStatus){
                    0 -> {
                        tv_up.text = "否"
                        isUp = 0
                    }
                    1 -> {
                        tv_up.text = "是"
                        isUp = 1
                    }
                }
                webContent = it.remark
                imageUrl = it.goodsImg
                iv_pictrue.loadPNG(imageUrl)
                // The saved detail images fill the slots, with the trailing "" while one is free.
                urls.clear()
                // take(3) caps the list at three slots: "a,,b,c,d" yields [a, b, c] with no
                // placeholder, "a" yields [a, ""], and a null or empty imgList yields [""].
                it.imgList.orEmpty().split(",").filter { url -> !isEmpty(url) }.take(3).toCollection(urls)
                if (urls.size < 3) urls.add("")
                adapter.notifyDataSetChanged()
            }
        })
        // Any non-null result shows its message and closes the screen.
        viewModel.pushGoodResult.observe(this, Observer {
            it?.let {
                toast(it.msg)
                finish()
            }
        })
        viewModel.uploadImgResult.observe(this, Observer {
            it?.let {
                // Tag "-1" is the cover image, the others are detail image slots
                when(it.tag){
                    "-1" -> {
                        imageUrl = it.url
                        ImageLoaderUtil.getInstance().loadImageFitCenter(this, imageUrl, iv_pictrue)
                    }
                    "0" -> {
                        // When slot 0 is a placeholder the url is inserted before it, pushing the
                        // placeholder right: [""] becomes [url, ""]; a filled slot is replaced.
                        if (isEmpty(urls[0])) {
                            urls.add(0, it.url)
                        } else {
                            urls[0] = it.url
                        }
                        adapter.notifyDataSetChanged()
                    }
                    "1" -> {
                        // Same for slot 1: [a, ""] becomes [a, url, ""].
                        if (isEmpty(urls[1])) {
                            urls.add(1, it.url)
                        } else {
                            urls[1] = it.url
                        }
                        adapter.notifyDataSetChanged()
                    }
                    "2" -> {
                        // Slot 2 is the last, so the url replaces the entry and no placeholder
                        // remains.
                        urls[2] = it.url
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_push_shop
    }
    internal var classfy : GoodClassifyBean? = null
    // Partition id sent as partitionId; 2 by default, changed by the partition dialog or the
    // loaded item.
    internal var type = 2
    // Server url of the cover, set from an upload tagged -1 or from the loaded item; commit stops
    // while it is null.
    private var imageUrl: String? = null
    internal val types = mutableListOf<String>("溯源区","闲置区","精准扶贫")
    internal val classifyList = ArrayList<GoodClassifyBean>()
    internal val isUps = mutableListOf<String>("是","否")
    // Release flag sent as releaseStatus, set by the release dialog or the loaded item.
    internal var isUp = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker allows one image, so only the first result is used; it is cropped to a 1:1
        // square of at most 500 by 500 pixels into a new timestamped file in cacheDir.
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            if (data == null) {
                return
            }
            val mSelected = Matisse.obtainResult(data)
            if (!ObjectUtils.isEmpty(mSelected)) {
                UCrop.of(
                    mSelected[0],
                    Uri.fromFile(File(cacheDir, "code_img_" + System.currentTimeMillis() + ".png"))
                )
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(500, 500)
                    .start(this)
            }
        } else if (requestCode == 69) {
            // Both crop result codes upload the cropped file's path tagged with selectType, so the
            // result goes to the slot chosen before the picker opened.
            if (data != null) {
                val resultUri = UCrop.getOutput(data)
                path = resultUri?.path
                viewModel.uploadPic(path?:"", selectType.toString())
            }
        } else if (requestCode == 96) {
            if (data != null) {
                val resultUri = UCrop.getOutput(data)
                path = resultUri?.path
                viewModel.uploadPic(path?:"", selectType.toString())
            }
        } else if (requestCode == REQUEST_EDIT_WEB_DETAILS && data != null && data.hasExtra("web_content")) {
            // webContent is replaced only when the editor returned the "web_content" extra.
            webContent = data.getStringExtra("web_content")
        }
    }
    private fun startRequestPhotoPermision() {
        // Created on first use and reused for later requests.
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            ?.subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean?) {
                    // RxPermissions emits true only when all three permissions are granted, and
                    // the picker opens only then.
                    if (aBoolean!!) {
                        showPhotoChoose()
                    }
                }
            })
    }

    private fun showPhotoChoose() {
        // One JPEG or PNG can be picked, with camera capture saved through the app's file
        // provider; the choice returns under REQUEST_CHOOSE_LICENCE to onActivityResult.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(
                GifSizeFilter(
                    320,
                    320,
                    5 * Filter.K * Filter.K
                )
            )
            .gridExpectedSize(
                resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120)
            )
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.netease.nim.zhenyu.fileProvider"
                )
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)
    }
}
