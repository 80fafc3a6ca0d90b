package com.sysarel.mvplib.widget;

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
    }

    public CTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
