/*
 * A rounded image view that measures square the same way as SquareImageView. It applies a 4dp
 * corner radius when construction leaves every corner at zero.
 */
package com.sysarel.library.widget.square;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 正方形圆角图片：高度等于宽度；未在布局里设圆角时默认 4dp
 */
public class SquareRoundImageView extends RoundedImageView {

    /**
     * In density-independent pixels, and converted to pixels in init.
     */
    private static final float DEFAULT_RADIUS_DP = 4f;

    public SquareRoundImageView(Context context) {
        super(context);
        init();
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the superclass constructor has read any layout attributes, so a radius set in
        // XML is kept.
        if (getMaxCornerRadius() <= 0f) {
            // dp to px: at density 3.0, 4dp becomes a 12px radius.
            setCornerRadius(DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(SquareDelegate.measureWidth(widthMeasureSpec, heightMeasureSpec),
                SquareDelegate.measureHeight(widthMeasureSpec, heightMeasureSpec));
        int width = getMeasuredWidth();
        // Forces equal sides even if the superclass measured a different height.
        setMeasuredDimension(width, width);
    }
}
