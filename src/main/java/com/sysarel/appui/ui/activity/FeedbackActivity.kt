/*
 * Collects a feedback entry and submits it through MineViewModel; the entry is typed text, a
 * category code and one uploaded image. Tapping the image asks for camera and storage permissions
 * and opens a single-image picker. onActivityResult then passes the chosen path to uploadPic, and
 * the uploadResultData observer stores the returned URL in imageUrl and shows the image. commit
 * calls addFeedback only when the text and imageUrl are both present, and the feedbackResult
 * observer then shows the message and closes the screen.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.TextDialog
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseVMActivity<MineViewModel>() {
    private var rxPermissions: RxPermissions? = null
    // Request code shared by showPhotoChoose's forResult and the check in onActivityResult; they
    // must match for a picked image to be uploaded.
    private val REQUEST_CHOOSE_LICENCE: Int = 777
    private var path: String = ""
    // Address of the uploaded image, set only by the uploadResultData observer; commit refuses to
    // submit while it is null or empty.
    private var imageUrl: String? = null
    // Category labels shown in the type dialog; their order fixes the numeric code sent as type.
    var list = mutableListOf<String>("账户资产", "优化意见", "其他")
    // Category code sent to addFeedback; the default 2 matches the first label, which initView
    // shows at start.
    var type = 2

    override fun initView(savedInstanceState: Bundle?) {
        titlebar.setListener { v, action, extra ->
            when (action) {
                CommonTitleBar.ACTION_LEFT_BUTTON -> this@FeedbackActivity.onBackPressed()
                CommonTitleBar.ACTION_RIGHT_TEXT -> {
                    FeedbackRecordsActivity.startIntent(this@FeedbackActivity, "反馈记录")
                }

            }
        }
        tv_setting_bar_right.text = list[0]
        et_feedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The counter shows the length of the whole current text over 300, so 12 characters
            // show as 12/300.
            override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val s: String = char.toString()
                tv_size.text = "${s.length}/300"
            }

        })
        iv_img.click {
            startRequestPhotoPermision()
        }
        ll_type.click {
            if (ObjectUtils.isEmpty(list)) {
                return@click
            }
            TextDialog.Builder(this)
                    .setList(list)
                    .setCancel("取消")
                    .setListener(object : TextDialog.OnListener {
                        override fun onItemData(textView: TextView?, position: Int) {
                            if (list == null || textView == null) {
                                return
                            }
                            textView.setText(list[position])
                        }

                        override fun onCancel(dialog: Dialog?) {

                        }

                        override fun onSelected(dialog: Dialog?, position: Int) {
                            if (list == null) {
                                return
                            }
                            // Codes are offset by two from the dialog position, so the first,
                            // second and third labels send 2, 3 and 4.
                            type = position + 2
                            tv_setting_bar_right.text = list[position]

                        }

                    }).show()
        }
        btn_commit.click {
            commit()
        }
    }

    override fun initData() {
        viewModel.uploadResultData.observe(this, object : Observer<BaseBean<Any>> {
            override fun onChanged(bean: BaseBean<Any>?) {
                if (bean == null) {
                    return
                }
                // The upload's data is taken as the image address; null data leaves imageUrl null,
                // and commit keeps blocking.
                imageUrl = bean.data as String?
                imageUrl?.let {
                    ImageLoaderUtil.getInstance().loadImagePayCode(this@FeedbackActivity, it, iv_img)
                }
            }
        })
        viewModel.feedbackResult.observe(this, object : Observer<BaseBean<Any>> {
            override fun onChanged(bean: BaseBean<Any>?) {
                // Shows the server message and closes the screen whatever the result carries, even
                // a null bean.
                toast(bean?.msg)
                finish()
            }
        })

    }

    private fun commit() {
        val content = et_feedback.text.toString()
        // Checks run in the order text, type, image, and only the first failing one is reported.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请填写内容")
            return
        }
        if (ObjectUtils.isEmpty(type)) {
            toast("请选择反馈类型")
            return
        }
        if (TextUtils.isEmpty(imageUrl)) {
            toast("请上传图片")
            return
        }
        viewModel.addFeedback(content, type, imageUrl ?: "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            // A null result intent, as when the picker closes with no choice, ends here and
            // uploads nothing.
            var list = Matisse.obtainPathResult(data ?: return)
            if (ObjectUtils.isEmpty(list)) {
                return
            }
            // Only the first path is used, since the picker allows one selection.
            path = list.get(0)
            viewModel.uploadPic(path)
        }
    }

    /**
     * 选择相片相关权限*/
    private fun startRequestPhotoPermision() {
        if (null == rxPermissions) {
            rxPermissions = RxPermissions(this)
        }
        rxPermissions?.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe {
            // RxPermissions emits true only when all three permissions are granted, so the picker
            // opens only then.
            if (it!!)
                showPhotoChoose()
        }
    }

    /**
     * 显示选择相片的界面
     */
    private fun showPhotoChoose() {
        // Allows one JPEG or PNG and filters it through GifSizeFilter with 320 by 320 pixels and 5
        // K squared as limits. It also allows a new photo through the app's file provider and
        // returns under REQUEST_CHOOSE_LICENCE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120))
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


    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback
    }
}
