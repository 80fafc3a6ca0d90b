/*
 * Has no layout of its own. On a fresh start it picks an output file and hands recording to the
 * system camera; on return it either opens the publish screen with that file or closes. The file
 * path survives recreation through the saved state, so the result check still finds the file. Any
 * result under PublishUploadActivity.REQUEST_PUBLISH, whatever its code, finishes this activity
 * with RESULT_OK.
 */
package com.netease.recordvideo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File

/**
 * 拍摄短视频：交给相机录制到本地文件，录好后进入发布页 PublishUploadActivity
 */
class VideoShootActivity1 : AppCompatActivity() {

    private var videoFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoFile = savedInstanceState?.getString(KEY_FILE)?.let { File(it) }
        // Only a fresh start launches the camera; after recreation the restored path is kept and
        // the pending camera result is awaited instead of recording again.
        if (savedInstanceState == null) {
            val file = File(getExternalFilesDir(null) ?: filesDir, "shoot_${System.currentTimeMillis()}.mp4")
            videoFile = file
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // The camera writes through a content URI from FileProvider, so this authority string
            // must match the provider declared for the app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.netease.nim.zhenyu.fileProvider", file))
            startActivityForResult(intent, REQUEST_SHOOT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        videoFile?.let { outState.putString(KEY_FILE, it.absolutePath) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SHOOT -> {
                val file = videoFile
                // 录制取消或没有写出文件时直接返回
                if (resultCode == Activity.RESULT_OK && file != null && file.length() > 0) {
                    PublishUploadActivity.startActivity(this, file.absolutePath, PUBLISH_TYPE.VIDEO)
                } else {
                    finish()
                }
            }
            PublishUploadActivity.REQUEST_PUBLISH -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    companion object {
        const val REQUEST_SHOOT = 790
        const val REQUEST_RECORD = 788
        private const val KEY_FILE = "video_file"

        fun startActivityForResult(activity: Activity) {
            activity.startActivityForResult(Intent(activity, VideoShootActivity1::class.java), REQUEST_RECORD)
        }
    }
}
