package com.sysarel.appui.kotlinutil

import android.content.Context
import android.view.View
import android.widget.ImageView
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * dp 转 px：Int.dp 的函数写法
 */
fun getDp(value: Int): Int = value.dp

@JvmName("getDpOf")
fun Int.getDp(): Int = this.dp

/**
 * 应用的 Context（Application.init 时记下）
 */
fun getAppContext(): Context = appContext

/**
 * 按钮点击事件：View.click 的函数写法
 */
fun click(view: View, done: () -> Unit): Disposable = view.click(done)

/**
 * 保留两位小数：Double.getDouble_2 的函数写法
 */
fun getDouble_2(value: Double): String = value.getDouble_2()

/**
 * 加载网络图片：ImageView.loadPNG 的函数写法
 */
fun loadPNG(imageView: ImageView, imageUrl: String?) = imageView.loadPNG(imageUrl)

/**
 * 图片压缩后的存放目录
 */
val compressPath: String
    get() = File(getAppContext().cacheDir, "compress").apply { mkdirs() }.absolutePath
