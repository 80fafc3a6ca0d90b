/*
 * An image view that measures its height from its width through SquareDelegate, then forces both
 * measured dimensions to the measured width.
 */
package com.sysarel.library.widget.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形图片：高度等于宽度
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures with the height spec copied from the width, so its children see a
        // square constraint.
        super.onMeasure(SquareDelegate.measureWidth(widthMeasureSpec, heightMeasureSpec),
                SquareDelegate.measureHeight(widthMeasureSpec, heightMeasureSpec));
        int width = getMeasuredWidth();
        // The image's own aspect ratio may still give a different height, so the measured width is
        // applied to both sides.
        setMeasuredDimension(width, width);
    }
}
