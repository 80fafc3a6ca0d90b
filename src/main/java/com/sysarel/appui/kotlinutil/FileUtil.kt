/*
 * Wraps java.io.File calls that test for, create or delete paths and report the outcome as a
 * Boolean. The create helpers return true when the path already exists, without checking whether
 * it is a file or a directory.
 */
package com.sysarel.appui.kotlinutil

import android.os.Environment

import java.io.File
import java.io.IOException

/**
 * 判断文件夹是否存在
 */
fun isDirExist(strPath: String): Boolean {
    val dir = File(strPath)
    return dir.exists()
}

/**
 * 判断文件夹是否存在,如果不存在则建立新文件夹
 */
fun createDir(strPath: String): Boolean {
    val dir = File(strPath)
    return if (dir.exists()) {
        true
    } else
        dir.mkdirs()
}

/**
 * 判断文件是否存在,不存在则新建文件
 */
@Throws(IOException::class)
fun createFile(strPath: String): Boolean {
    val dir = File(strPath)
    return if (dir.exists()) {
        true
    } else
        dir.createNewFile()
}

/**
 * 判断文件是否存在
 */
fun isFileExist(strPath: String): Boolean {
    val file = File(strPath)
    return file.exists()
}

/**
 * 删除文件
 */
fun deleteFile(filePath: String): Boolean {
    val file = File(filePath)
    // Short-circuits, so a missing path or a directory gives false without any delete attempt.
    return file.exists() && file.isFile && file.delete()
}

/**
 * 创建文件夹
 */
fun getCompressPath(): String {
    var photoPath = Environment.getExternalStorageDirectory().toString() + "/Luban/image/"
    var photoDirectory = File(photoPath)
    // The mkdirs result is ignored, so the path is returned even if creation failed.
    photoDirectory.mkdirs()
    return photoPath
}
