/*
 * Saves a bitmap into the shared Pictures collection. From Android 10 (Q) on it inserts a
 * MediaStore entry; before that it writes a file directly and asks the media scanner to index it.
 * The file name's extension picks the format: .jpg or .jpeg, in any letter case, gives JPEG, and
 * any other name gives PNG, with the matching MIME type. Any exception counts as failure, and each
 * call shows a toast with the outcome and returns it.
 */
package com.sysarel.appui.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.sysarel.appui.kotlinutil.toast
import java.io.File
import java.io.FileOutputStream

/**
 * 把图片保存到系统相册（Pictures 目录），保存后提示结果
 */
object SaveBitmapToPhoto {

    @JvmStatic
    fun saveImageToGallery(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        val ok = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveByMediaStore(context, bitmap, fileName)
            } else {
                saveToFile(context, bitmap, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        toast(if (ok) "图片已保存到相册" else "保存失败")
        return ok
    }

    /**
     * For example, "a.JPG" gives JPEG, while "a.webp" or a name without an extension gives PNG.
     */
    private fun format(fileName: String): Bitmap.CompressFormat =
        if (fileName.endsWith(".jpg", true) || fileName.endsWith(".jpeg", true)) Bitmap.CompressFormat.JPEG
        else Bitmap.CompressFormat.PNG

    private fun mimeType(fileName: String): String =
        if (format(fileName) == Bitmap.CompressFormat.JPEG) "image/jpeg" else "image/png"

    private fun saveByMediaStore(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType(fileName))
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING set to 1 keeps the new entry hidden from other apps while its bytes are
            // being written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // insert() returns null when the entry can't be created, and that counts as failure.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // A null stream and a failed compress() both count as not written. Quality 100 only
        // matters for JPEG, since PNG is lossless.
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(format(fileName), 100, it) } ?: false
        if (!written) {
            // The pending entry is removed, so no empty image is left behind in the collection.
            resolver.delete(uri, null, null)
            return false
        }
        // values is reused holding only IS_PENDING set to 0, which publishes the finished image.
        values.clear()
        values.put(MediaStore.Images.Media.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
        return true
    }

    @Suppress("DEPRECATION")
    private fun saveToFile(context: Context, bitmap: Bitmap, fileName: String): Boolean {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!dir.exists() && !dir.mkdirs()) return false
        // A file with the same name is overwritten, because FileOutputStream truncates it.
        val file = File(dir, fileName)
        val written = FileOutputStream(file).use { bitmap.compress(format(fileName), 100, it) }
        if (!written) {
            file.delete()
            return false
        }
        // The scan runs asynchronously and is not awaited, so the image may reach the gallery only
        // after this returns true.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType(fileName)), null)
        return true
    }
}
