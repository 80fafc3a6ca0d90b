/*
 * Lets the user file an appeal for a trade with text and one or two images, then hands a result
 * back to the screen that opened it. Tapping an image slot records the slot in selectType, asks
 * for camera and storage permissions, then opens a Matisse picker. The chosen path is uploaded
 * through the view model, tagged with selectType, and the upload observer routes the returned URL
 * to iv_img or iv_img1 by tag "0" or "1". commit checks the input and calls appealTrade. When
 * appealTradeResult emits, the activity sets RESULT_OK with an "appeal" extra and finishes.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.network.entity.UploadImageBean
import com.sysarel.appui.ui.adapter.UploadImgsAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_appeal.*

/**
 * 申诉界面
 */
class AppealActivity : BaseVMActivity<DealViewModel>() {

    // URLs of the two uploaded images; each stays null until an upload for its slot reports back,
    // and commit reads both.
    private var imgUrl1: String? = null
    private var imgUrl2: String? = null

    companion object {
        /**
         * Starts the screen for a result, so the caller's onActivityResult gets RESULT_OK after an
         * appeal; tradeId is read back in initView.
         */
        fun startIntent(context: Activity, requestCode: Int, tradeId: String) {
            val intent = Intent(context, AppealActivity::class.java)
            intent.putExtra("tradeId", tradeId)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private var tradeId: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_appeal
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is missing, tradeId is null and commit later sends nothing.
        tradeId = intent.getStringExtra("tradeId")
        val titleBar = findViewById<CommonTitleBar>(R.id.titlebar)
        titleBar.setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                when (action) {
                    CommonTitleBar.ACTION_LEFT_BUTTON -> {
                        onBackPressed()
                    }
                    CommonTitleBar.ACTION_RIGHT_TEXT -> {
                        //进入申诉记录
                        FeedbackRecordsActivity.startIntent(this@AppealActivity, "申诉记录")
                    }
                }
            }
        })
        recyclerView.layoutManager = GridLayoutManager(
            this, 2, GridLayoutManager.VERTICAL,
            false
        )
        recyclerView.adapter = adapter
        // Tapping the add button on a grid item sets selectType to that item's position, and this
        // becomes the upload tag; the upload observer acts only on tags "0" and "1".
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view?.id) {
                    R.id.iv_add -> {
                        selectType = position
                        startRequestPhotoPermision()
                    }
                    R.id.iv_delete -> {
                        // Slot 2 is blanked so the list keeps its length, while any other slot is
                        // removed and later entries shift down one place.
                        if (position == 2) {
                            urls[2] = ""
                        } else {
                            urls.removeAt(position)
                        }

                        // A full refresh is used because a removal changes the positions of every
                        // later item.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
    }

    override fun setListener() {
        super.setListener()
        et_feedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str: String = s.toString()
                // The counter shows the current length against 300, so 12 characters read
                // "12/300"; nothing here stops longer input.
                tv_size.text = "${str.length}/300"
            }
        })
        iv_img.click {
            selectType = 0
            startRequestPhotoPermision()
        }
        iv_img1.click {
            selectType = 1
            startRequestPhotoPermision()
        }
        btn_commit.click {
            commit()
        }
    }

    override fun initData() {
        // The tag echoes the selectType string passed to uploadPic, which binds each result to the
        // slot that was tapped when the picker opened.
        viewModel.uploadImgResult.observe(this, Observer<UploadImageBean> {
            it?.let {
                when (it.tag) {
                    "0" -> {
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, iv_img);
                        imgUrl1 = it.url
                    }
                    "1" -> {
                        ImageLoaderUtil.getInstance().loadImagePayCode(this, it.url, iv_img1);
                        imgUrl2 = it.url
                    }
                }
            }
        })
        // Any emission is treated as success: the message is shown and the screen closes with the
        // result.
        viewModel.appealTradeResult.observe(this, Observer<String?> {
            toast(it)
            val data = Intent()
            data.putExtra("appeal", "appeal")
            setResult(Activity.RESULT_OK, data)
            finish()
        })
    }

    private fun commit() {
        val content = et_feedback.text.toString()
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写内容")
            return
        }
        if (imgUrl1.isNullOrEmpty() && imgUrl2.isNullOrEmpty()) {
            toast("请至少上传一张图片")
            return
        }
        // Images are packed to the front: with only imgUrl2 set, img1 is imgUrl2 and img2 is null;
        // with both set, img1 is imgUrl1 and img2 is imgUrl2; with only imgUrl1 set, img2 is null.
        var img1 = if (imgUrl1.isNullOrEmpty().not()) imgUrl1 else imgUrl2
        var img2 = if (imgUrl1.isNullOrEmpty().not() && imgUrl2.isNullOrEmpty().not()) imgUrl2 else null
        // With a null tradeId the appeal is skipped without any message.
        tradeId?.let {
            viewModel.appealTrade(it, content, img1 ?: "", img2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHOOSE_LICENCE -> {
                // data is null when the picker is closed without a choice.
                if (data == null) return
                val selectList = Matisse.obtainPathResult(data)
                if (!ObjectUtils.isEmpty(selectList)) {
                    // Only the first path is used, since the picker allows one item; selectType
                    // still holds the slot set before the picker opened.
                    viewModel.uploadPic(selectList[0] ?: "", selectType.toString())
                }
            }
        }
    }

    private val REQUEST_CHOOSE_LICENCE = 777
    private var selectType: Int = 0//当前选择图片的位置
    private var rxPermissions: RxPermissions? = null
    // The list starts with one empty entry, and the adapter is built on this same list, so changes
    // to it appear after notifyDataSetChanged.
    private val urls: MutableList<String> = mutableListOf("")

    // The adapter is created lazily on first access, which happens in initView.
    private val adapter: UploadImgsAdapter by lazy {
        val uploadImgsAdapter = UploadImgsAdapter(R.layout.item_upload_imgs, urls)
        uploadImgsAdapter
    }

    private fun startRequestPhotoPermision() {
        // One RxPermissions instance is created on first use and reused for later requests.
        if (null == rxPermissions) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe {
            // The picker opens only when the request emits true, meaning all three permissions
            // were granted.
            if (it) showPhotoChoose()
        }
    }

    private fun showPhotoChoose() {
        // The picker allows one JPEG or PNG, supports camera capture through the file provider
        // authority, keeps portrait orientation, and returns under REQUEST_CHOOSE_LICENCE to
        // onActivityResult.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(
                resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120)
            )
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider")
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85.toFloat())
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)

    }
}
