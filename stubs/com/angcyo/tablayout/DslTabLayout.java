// Stand-in for the DslTabLayout library (com.angcyo.tablayout), written from the app's callers:
// a horizontal tab strip whose tabs are its child views (added with addView(view, LayoutParams)).
// Tabs are laid out in a row that spreads over the full width when it fits and scrolls sideways
// when it doesn't. The selected tab is marked selected, its text is highlighted and an indicator
// line is drawn under it. A tap selects the tab and tells the ViewPagerDelegate; the pager reports
// back through onPageSelected(index).
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays out the child views as one row of tabs, keeps one selected index that taps, setCurrentItem
 * and the pager's onPageSelected all move, and draws a fixed indicator under that tab.
 */
public class DslTabLayout extends ViewGroup {
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int indicatorWidth;
    private final int touchSlop;
    private int textSelectColor = 0xFF333333;
    private int textDeselectColor = 0xFF999999;
    private ViewPagerDelegate viewPagerDelegate;
    private int currentIndex = -1;
    private int contentWidth;
    private float downX, lastX;
    private boolean dragging;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Here attrs only reaches ViewGroup, and the indicator size, indicator colour and text colours
     * are fixed in code, whereas the library reads them from its tab_ XML attributes such as
     * tab_select_color and tab_deselect_color.
     */
    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        indicatorWidth = Math.round(20 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorPaint.setColor(0xFFFF5722);
        setWillNotDraw(false);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Links the tabs to a pager and selects the tab of the page it shows. */
    public void setupViewPager(ViewPagerDelegate delegate) {
        viewPagerDelegate = delegate;
        if (delegate != null) select(delegate.onGetCurrentIndex(), false);
    }

    /** Selects the tab at index and moves the pager to it. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, true, false);
    }

    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        int from = currentIndex;
        if (!select(index, true)) return;
        if (notify && viewPagerDelegate != null) {
            viewPagerDelegate.onSetCurrentIndex(from, index, from == index, fromUser);
        }
    }

    /** The pager shows page index: select its tab without calling back into the pager. */
    public void onPageSelected(int index) {
        select(index, true);
    }

    private boolean select(int index, boolean scroll) {
        if (index < 0 || index >= getChildCount()) return false;
        currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
            if (child instanceof TextView) ((TextView) child).setTextColor(i == index ? textSelectColor : textDeselectColor);
        }
        if (scroll) scrollToCurrent();
        invalidate();
        return true;
    }

    private void scrollToCurrent() {
        View child = currentIndex >= 0 && currentIndex < getChildCount() ? getChildAt(currentIndex) : null;
        if (child == null || getWidth() == 0) return;
        int center = (child.getLeft() + child.getRight()) / 2;
        scrollTo(clampScroll(center - getWidth() / 2), 0);
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, Math.max(0, contentWidth - getWidth())));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true, true));
        if (currentIndex < 0) select(0, false);
        else if (child instanceof TextView) ((TextView) child).setTextColor(textDeselectColor);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (currentIndex >= getChildCount()) currentIndex = getChildCount() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowWidth = 0, rowHeight = 0;
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            rowWidth += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        contentWidth = rowWidth + getPaddingLeft() + getPaddingRight();
        int height = rowHeight + getPaddingTop() + getPaddingBottom() + indicatorHeight;
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // MATCH_PARENT tabs fill the strip's height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.height == LayoutParams.MATCH_PARENT) {
                int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getVisibility() != GONE) visible++;
        // When the row is narrower than the strip, the spare width is shared out evenly between tabs.
        int extra = visible == 0 ? 0 : Math.max(0, (r - l) - contentWidth) / visible;
        int x = getPaddingLeft();
        int innerHeight = (b - t) - getPaddingTop() - getPaddingBottom() - indicatorHeight;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int left = x + lp.leftMargin + extra / 2;
            int top = getPaddingTop() + lp.topMargin + Math.max(0, (innerHeight - lp.topMargin - lp.bottomMargin - h) / 2);
            child.layout(left, top, left + w, top + h);
            x += lp.leftMargin + w + lp.rightMargin + extra;
        }
        if (extra > 0) contentWidth = r - l;
        scrollToCurrent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentIndex < 0 || currentIndex >= getChildCount()) return;
        View child = getChildAt(currentIndex);
        if (child.getVisibility() == GONE) return;
        float center = (child.getLeft() + child.getRight()) / 2f;
        float width = Math.min(indicatorWidth, child.getWidth());
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(center - width / 2, bottom - indicatorHeight, center + width / 2, bottom, indicatorPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canScroll()
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canScroll() && Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
                if (dragging) scrollTo(clampScroll(getScrollX() + Math.round(lastX - ev.getX())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canScroll() {
        return contentWidth > getWidth();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
}
