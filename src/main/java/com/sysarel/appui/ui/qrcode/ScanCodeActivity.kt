package com.sysarel.appui.ui.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.king.zxing.ViewfinderView
import com.king.zxing.util.CodeUtils

/**
 * 扫码：取景框来自 zxing-lite，识别用 CodeUtils。识别出内容后以 "SCAN_RESULT" 返回给调用方。
 *
 * The camera is a device: here a frame is a Bitmap that the host hands in, either [cameraFrame]
 * (set by a test) or the text of the extra [EXTRA_CODE] (start command), drawn as a QR code.
 * With no frame the screen keeps showing the viewfinder.
 */
class ScanCodeActivity : AppCompatActivity() {

    companion object {
        const val SCAN_RESULT = "SCAN_RESULT"
        const val EXTRA_CODE = "code"

        /** The next camera frame; taken (and cleared) when the screen opens. */
        @JvmStatic
        var cameraFrame: Bitmap? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.addView(ViewfinderView(this))
        setContentView(root)
    }

    override fun onResume() {
        super.onResume()
        val frame = cameraFrame ?: intent.getStringExtra(EXTRA_CODE)?.let { CodeUtils.createQRCode(it, 400) }
        cameraFrame = null
        frame?.let { onFrame(it) }
    }

    // 识别一帧：识别成功即返回结果
    private fun onFrame(frame: Bitmap) {
        val result = CodeUtils.parseCode(frame) ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra(SCAN_RESULT, result))
        finish()
    }
}
