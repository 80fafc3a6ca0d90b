package com.sysarel.appui.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Rejects GIFs smaller than [minWidth] x [minHeight] px or larger than [maxSize] bytes; other
 * types pass. A GIF whose size can't be read is only checked against [maxSize].
 */
class GifSizeFilter(
    private val minWidth: Int,
    private val minHeight: Int,
    private val maxSize: Int
) : Filter() {

    override fun constraintTypes(): Set<MimeType> = setOf(MimeType.GIF)

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(item.contentUri)?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: Exception) {
            // unreadable: the size check below still applies
        }
        val tooSmall = options.outWidth in 1 until minWidth || options.outHeight in 1 until minHeight
        if (tooSmall || item.size > maxSize) {
            return IncapableCause(
                IncapableCause.DIALOG,
                "GIF 图片需至少 ${minWidth}x${minHeight} 像素，且不超过 ${maxSize / Filter.K / Filter.K} MB"
            )
        }
        return null
    }
}
