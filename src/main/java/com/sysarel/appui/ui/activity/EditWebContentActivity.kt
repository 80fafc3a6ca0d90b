/*
 * Hosts a rich-text HTML editor whose toolbar buttons apply formatting to rich_editor, while every
 * edit is copied into tv_preview. tv_preview holds the state that Save hands back: its text is
 * returned as the "web_content" extra with RESULT_OK. Inserting an image runs in a fixed order:
 * request permissions, open the Matisse picker, receive the chosen path in onActivityResult, and
 * pass it to viewModel.uploadPic. The uploaded URL then arrives through uploadImgResult, which
 * initData observes, and is inserted into the editor.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.utils.Glide4Engine
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_edit_web_content.*

class EditWebContentActivity : BaseVMActivity<MineViewModel>() {
    // Last picked or cropped file path, kept only to pass to uploadPic; a null path is sent as an
    // empty string.
    private var path: String? = null
    // Request code for the Matisse picker; onActivityResult uses it to recognise the picker's
    // result.
    private val REQUEST_CHOOSE_LICENCE = 70
    // Initial HTML from the "webContent" extra; it stays null when the extra is absent, so the
    // editor starts empty and shows its placeholder.
    private var textContent: String? = null
    // Created on the first image request and reused after that.
    private var rxPermissions: RxPermissions? = null

    override fun initData() {
        // Insert each uploaded image into the editor
        viewModel.uploadImgResult.observe(this) {
            // Null results are skipped. The alt argument contains quote characters so that, once
            // it is placed in the image tag's alt attribute, it also adds a max-width:100% style.
            it?.let { bean ->
                rich_editor.insertImage(bean.url, "img\" style=\"max-width:100%")
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Only action code 2 calls onBackPressed; every other action is ignored.
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }

        initMyView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_edit_web_content
    }

    private fun initMyView() {

        if (intent.hasExtra("webContent")) {
            this.textContent = intent.getStringExtra("webContent")
        }

        rich_editor.setEditorHeight(200)
        rich_editor.setEditorFontSize(16)
        rich_editor.setEditorFontColor(Color.BLACK)
        rich_editor.setPadding(10, 10, 10, 10)
        rich_editor.setPlaceholder("请输入内容")
        // The preview is seeded here so that Save returns the initial content even when the user
        // makes no edit.
        if (!isEmpty(textContent)) {
            rich_editor.html = (textContent)
            tv_preview.text = textContent
        }
        // The listener receives the editor's current HTML, so tv_preview always mirrors the markup
        // that Save returns.
        rich_editor.setOnTextChangeListener {
            tv_preview.text = it
        }
        action_undo.click {
            rich_editor.undo()
        }
        action_redo.click {
            rich_editor.redo()
        }
        action_bold.click {
            rich_editor.setBold()
        }
        action_italic.click {
            rich_editor.setItalic()
        }
        action_subscript.click {
            rich_editor.setSubscript()
        }
        action_superscript.click {
            rich_editor.setSuperscript()
        }
        action_strikethrough.click {
            rich_editor.setStrikeThrough()
        }
        action_underline.click {
            rich_editor.setUnderline()
        }
        action_heading1.click { rich_editor.setHeading(1) }
        action_heading2.click { rich_editor.setHeading(2) }
        action_heading3.click { rich_editor.setHeading(3) }
        action_heading4.click { rich_editor.setHeading(4) }
        action_heading5.click { rich_editor.setHeading(5) }
        action_heading6.click { rich_editor.setHeading(6) }

        // Toggles the text color between black and red
        action_txt_color.setOnClickListener(object : View.OnClickListener {
            // Each color button has its own flag, so the first click applies red and the next
            // applies black. The flag counts clicks, not the actual color of the selected text.
            private var isChanged = false

            override fun onClick(v: View) {
                rich_editor.setTextColor(if (isChanged) Color.BLACK else Color.RED)
                isChanged = !isChanged
            }
        })

        // Toggles the text background between transparent and yellow
        action_bg_color.setOnClickListener(object : View.OnClickListener {
            // Works the same way as the text-color toggle: first click yellow, next click
            // transparent.
            private var isChanged = false

            override fun onClick(v: View) {
                rich_editor.setTextBackgroundColor(if (isChanged) Color.TRANSPARENT else Color.YELLOW)
                isChanged = !isChanged
            }
        })

        action_indent.click { rich_editor.setIndent() }
        action_outdent.click { rich_editor.setOutdent() }
        action_align_left.click { rich_editor.setAlignLeft() }
        action_align_center.click { rich_editor.setAlignCenter() }
        action_align_right.click { rich_editor.setAlignRight() }
        action_blockquote.click { rich_editor.setBlockquote() }
        action_insert_bullets.click { rich_editor.setBullets() }
        action_insert_numbers.click { rich_editor.setNumbers() }

        action_insert_image.click {
            startRequestPhotoPermision()
        }

        action_insert_link.click {
            // Every click inserts the same fixed URL and label.
            rich_editor.insertLink("https://demo.example", "点击链接")
        }

        action_insert_checkbox.click { rich_editor.insertTodo() }

        tv_save.click {
            val intent = Intent().apply {
                // The result key "web_content" differs from the input key "webContent", so callers
                // must read this exact name.
                putExtra("web_content", tv_preview.text.toString())
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            Log.e("HHH", tv_preview.text.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            // A cancelled picker gives null data, and then nothing is uploaded.
            if (data == null) return
            val mSelected: List<String?> = Matisse.obtainPathResult(data)
            if (!ObjectUtils.isEmpty(mSelected)) {
                // Only the first path is used, which matches maxSelectable(1) in showPhotoChoose.
                path = mSelected[0]
                viewModel.uploadPic(path ?: "", "")
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                // The cropped file's path comes from the output URI; if the URI is null, an empty
                // path is uploaded.
                path = UCrop.getOutput(data)?.getPath()
                viewModel.uploadPic(path ?: "", "")
            }
        } else if (requestCode == UCrop.RESULT_ERROR && data != null) {
            path = UCrop.getOutput(data)?.getPath()
            viewModel.uploadPic(path ?: "", "")
        }
    }

    private fun startRequestPhotoPermision() {
        // Created lazily and tied to this activity.
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // RxPermissions emits a single boolean that is true only when all three permissions are
        // granted; on any denial the picker is not opened.
        rxPermissions?.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe { aBoolean ->
            if (aBoolean) {
                showPhotoChoose()
            }
        }
    }

    private fun showPhotoChoose() {
        // Opens a one-image JPEG/PNG picker with camera capture, which stores photos through the
        // given file-provider authority. The result returns to onActivityResult under
        // REQUEST_CHOOSE_LICENCE.
        Matisse.from(this@EditWebContentActivity)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
            .countable(false)
            .maxSelectable(1)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.netease.nim.zhenyu.fileProvider"
                )
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(1f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(REQUEST_CHOOSE_LICENCE)
    }
}
