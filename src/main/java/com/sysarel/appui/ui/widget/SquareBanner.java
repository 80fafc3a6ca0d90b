/*
 * Banner that keeps all XBanner behaviour except measuring, where the width and height specs
 * passed to XBanner are each computed by SquareDelegate from both original specs.
 */
package com.sysarel.appui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sysarel.library.widget.square.SquareDelegate;
import com.stx.xhb.xbanner.XBanner;

public class SquareBanner extends XBanner {
    public SquareBanner(Context context) {
        super(context);
    }

    public SquareBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both delegate calls read the original specs, so neither result depends on the other.
        super.onMeasure(SquareDelegate.measureWidth(widthMeasureSpec, heightMeasureSpec),
                SquareDelegate.measureHeight(widthMeasureSpec, heightMeasureSpec));
    }
}
