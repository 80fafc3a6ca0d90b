/*
 * A ViewPager that ignores swipes, so pages change only when code calls setCurrentItem.
 */
package com.sysarel.appui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能左右滑动的 ViewPager，只能通过 setCurrentItem 切换页面
 */
public class NoScorllViewPager extends ViewPager {

    public NoScorllViewPager(Context context) {
        super(context);
    }

    public NoScorllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves all touches to the page contents.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming touches means the pager never starts a drag.
        return false;
    }
}
