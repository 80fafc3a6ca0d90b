/*
 * Every load goes through requestManager(), which uses the given context, or else the view's
 * context. It returns null for a finishing or destroyed Activity, and the call then does nothing.
 * The public methods differ only in their Glide request options. Some of them turn a null or blank
 * url into a null model, so Glide shows their fallback image; the others pass the url on
 * unchanged.
 */
package com.sysarel.appui.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.netease.nim.zhenyu.R

/**
 * 图片加载（Glide）：按用途区分缩放方式和占位图
 */
class ImageLoaderUtil private constructor() {

    companion object {
        /**
         * Created on the first getInstance() call; Kotlin's lazy is synchronized by default, so
         * concurrent callers share one instance.
         */
        private val INSTANCE by lazy { ImageLoaderUtil() }

        @JvmStatic
        fun getInstance(): ImageLoaderUtil = INSTANCE

        /** 商品图、凭证图加载中的浅灰底 */
        private const val PLACEHOLDER_COLOR = 0xFFF2F2F2.toInt()
    }

    /**
     * 普通图片：铺满控件（centerCrop）
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        // A null view makes the whole call a no-op before any context is checked.
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        manager.load(url)
            .apply(RequestOptions().centerCrop().placeholder(ColorDrawable(PLACEHOLDER_COLOR)))
            .into(view)
    }

    /**
     * 收款码、凭证等：按原图显示，不做裁剪
     */
    fun loadImagePayCode(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        // dontTransform() drops Glide's scaling transformation, so the full decoded image is drawn
        // and the ImageView's own scaleType positions it.
        manager.load(url)
            .apply(RequestOptions().dontTransform().placeholder(ColorDrawable(PLACEHOLDER_COLOR)))
            .into(view)
    }

    /**
     * 用户头像：圆形，加载中、失败和地址为空时显示默认头像
     */
    fun loadUserHeadImage(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        // A blank url becomes a null model, so the fallback head image shows instead of an attempt
        // to load an empty address.
        manager.load(if (url.isNullOrBlank()) null else url)
            .apply(
                RequestOptions().circleCrop()
                    .placeholder(R.mipmap.ic_head)
                    .error(R.mipmap.ic_head)
                    .fallback(R.mipmap.ic_head)
                    .dontAnimate()
            )
            .into(view)
    }

    /**
     * 整张图放进控件内（centerInside），如大图预览
     */
    fun loadImageCenterInside(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        manager.load(url)
            .apply(RequestOptions().centerInside())
            .into(view)
    }

    /**
     * centerInside，并以 placeholderRes 作为加载中、失败和地址为空时的图
     */
    fun loadImageCenterInside2(context: Context?, url: String?, imageView: ImageView?, @DrawableRes placeholderRes: Int) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        // The blank-url mapping is the same as in loadUserHeadImage(), so placeholderRes covers
        // loading, failure and a missing url alike.
        manager.load(if (url.isNullOrBlank()) null else url)
            .apply(
                RequestOptions().centerInside()
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .fallback(placeholderRes)
            )
            .into(view)
    }

    /**
     * 等比缩放到控件内居中（fitCenter）
     */
    fun loadImageFitCenter(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        // fitCenter scales up as well as down. For example, a 100x100 image in a 300x300 view
        // fills it here, but stays 100x100 with loadImageCenterInside().
        manager.load(url)
            .apply(RequestOptions().fitCenter())
            .into(view)
    }

    /**
     * 商品图：centerCrop，加载中和失败时显示浅灰底
     */
    fun loadGoodsImage(context: Context?, url: String?, imageView: ImageView?) {
        val view = imageView ?: return
        val manager = requestManager(context, view) ?: return
        // One ColorDrawable serves as placeholder, error and fallback, so all three states show
        // the same grey.
        val placeholder = ColorDrawable(PLACEHOLDER_COLOR)
        manager.load(if (url.isNullOrBlank()) null else url)
            .apply(RequestOptions().centerCrop().placeholder(placeholder).error(placeholder).fallback(placeholder))
            .into(view)
    }

    /**
     * 只取图片的 Drawable，交给调用方的 target 处理
     */
    fun getDrawable(context: Context?, url: String?, target: Target<Drawable>) {
        // This skips a finishing or destroyed Activity just as requestManager() does, but it
        // passes the url on unchanged.
        val appContext = context ?: return
        if (appContext is Activity && (appContext.isFinishing || appContext.isDestroyed)) return
        Glide.with(appContext).load(url).into(target)
    }

    /**
     * 页面已销毁时不再加载，避免 Glide 报错
     */
    private fun requestManager(context: Context?, imageView: ImageView): RequestManager? {
        // The view's own context is used only when no context is given.
        val ctx = context ?: imageView.context ?: return null
        // Glide.with() throws for a destroyed Activity, so such calls return null and the caller
        // skips the load.
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) return null
        return Glide.with(ctx)
    }
}
