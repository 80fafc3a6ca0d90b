/*
 * Computes MeasureSpecs for views that should be square by driving the height from the width's
 * constraint. The square image views pass both specs through it before their own measurement.
 */
package com.sysarel.library.widget.square;

import android.view.View;

/**
 * 正方形控件的测量：高度跟随宽度
 */
public class SquareDelegate {

    private SquareDelegate() {
    }

    /**
     * 宽度按原样测量
     */
    public static int measureWidth(int widthMeasureSpec, int heightMeasureSpec) {
        // Returns the width spec unchanged.
        return widthMeasureSpec;
    }

    /**
     * 高度取宽度的测量值：宽度确定时高度同为该值，否则与宽度受同样的限制
     */
    public static int measureHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // When the width itself is unconstrained, there is nothing to copy, so the original height
        // spec is kept.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            return heightMeasureSpec;
        }
        // For example, width EXACTLY 300 gives height EXACTLY 300, and width AT_MOST 500 gives
        // height AT_MOST 500.
        return View.MeasureSpec.makeMeasureSpec(widthSize, widthMode);
    }
}
