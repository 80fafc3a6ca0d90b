package com.sysarel.mvplib.widget;

import android.content.res.TypedArray;
import android.view.LayoutInflater;

import com.sysarel.mvplib.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * The app's common title bar: a CommonTitleBar with a back button on the left, a title in the
 * centre and an optional right text. Clicks reach the listener set with setListener.
 */
public class CTitleBar extends CommonTitleBar {

    public CTitleBar(Context context) {
        super(context);
    }

    public CTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addRightCustomView(attrs);
    }

    public CTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addRightCustomView(attrs);
    }

    private View rightCustomView;

    /** The layout given as app:rightCustomView is shown on the right of the bar. */
    private void addRightCustomView(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CTitleBar);
        int layout = a.getResourceId(R.styleable.CTitleBar_rightCustomView, 0);
        a.recycle();
        if (layout != 0) {
            rightCustomView = LayoutInflater.from(getContext()).inflate(layout, this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(rightCustomView, lp);
        }
    }

    /** The right custom view, or null when the layout gives none. */
    public View getRightCustomView() {
        return rightCustomView;
    }

    /** The back button on the left. */
    public View getIvBack() {
        return getLeftButton();
    }

    /** Shows the given title in the centre. */
    public void setTitle(CharSequence title) {
        getCenterTextView().setText(title);
    }
}
