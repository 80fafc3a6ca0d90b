/*
 * Converts bitmaps to and from other forms: Base64 text to a Bitmap, a Bitmap to a JPEG file, a
 * video frame or thumbnail to a Bitmap, and a View to a bitmap of its current size. The save
 * variants catch and print their exceptions. The variants that take a directory and a name first
 * create the directory through createDir, report success as a Boolean and add the image to the
 * system gallery. Both video helpers can return null.
 */
package com.sysarel.appui.kotlinutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Base64格式图片转化为Bitmap
 */
fun base64Image(base64Data: String): Bitmap {
    // Base64.decode throws IllegalArgumentException on malformed input, and nothing here catches
    // it.
    val bytes = Base64.decode(base64Data, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}


/**
 * 保存方法
 */
fun saveBitmap(url: String, bm: Bitmap) {
    try {
        val file = File(url)
        val out = FileOutputStream(file)
        // Always written as JPEG at quality 100, whatever extension url has; an IOException from
        // opening the file is printed and swallowed.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

}

/**
 * 保存方法
 */
fun saveBitmap(context: Context, bm: Bitmap, name: String): Boolean {
    // The path ends with a separator; File(targetPath, name) joins it either way.
    return saveBitmap(context, bm, Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM
            + File.separator + "Camera" + File.separator, name)
}


/**
 * 保存方法
 */
fun saveBitmap(context: Context, bm: Bitmap, targetPath: String, name: String): Boolean {
    // If the directory can't be created, returns false without writing anything.
    if (createDir(targetPath)) {
        try {
            val file = File(targetPath, name)
            val out = FileOutputStream(file)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            //保存图片后插入系统图库
            MediaStore.Images.Media.insertImage(context.contentResolver, bm, name, null)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false

}

/**
 * 获取视频中的一帧图片
 */
@Throws(IOException::class)
fun getBitmapFormVideoUrl(context: Context, url: String): Bitmap? {
    var bitmap: Bitmap? = null
    // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
    // 的接口，用于从输入的媒体文件中取得帧和元数据；
    val retriever = MediaMetadataRetriever()
    try {
        // 设置数据源
        if (Build.VERSION.SDK_INT >= 14)
            // Parsing url as a Uri lets the context-based overload read content URIs as well as
            // file paths.
            retriever.setDataSource(context, Uri.parse(url))
        else
            retriever.setDataSource(url)

        // 获得代表帧图片
        bitmap = retriever.frameAtTime
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    } finally {
        // Runs in finally so the retriever is released even when setDataSource fails.
        try {
            retriever.release()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }
    return bitmap
}

/**
 * 获取视频缩略图
 */
fun getThumbnailBitmapFormVideoUrl(context: Context, url: String): Bitmap? {
    // context is unused; url must be a file path, and MICRO_KIND asks for the smallest thumbnail.
    return ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND)
}

fun getViewBitmap(view: View): Bitmap {
    // width and height are 0 before layout, and createBitmap throws IllegalArgumentException for
    // zero sizes.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    view.draw(canvas)
    return bitmap
}
