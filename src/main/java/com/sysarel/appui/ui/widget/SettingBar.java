/*
 * Builds one settings row in code: a horizontal layout with a title on the left and a value text
 * on the right. The row is padded, at least 50dp tall, and clickable and focusable with the
 * theme's selectable background. The title comes from android:text in XML and the value from
 * setRightText.
 */
package com.sysarel.appui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 设置项：左边标题、右边内容的一行，整行可点击
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Clickable and focusable so the whole row takes presses and shows the pressed background.
        setClickable(true);
        setFocusable(true);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (15 * density);
        int padV = (int) (12 * density);
        setPadding(padH, padV, padH, padV);
        setMinimumHeight((int) (50 * density));

        TypedValue outValue = new TypedValue();
        // The theme's selectable item background is applied only when the attribute resolves to a
        // real resource.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                && outValue.resourceId != 0) {
            setBackgroundResource(outValue.resourceId);
        }

        leftView = new TextView(context);
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setSingleLine(true);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightView = new TextView(context);
        rightView.setTextColor(Color.parseColor("#999999"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setSingleLine(true);
        rightView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the right text all the space the title leaves, so a long
        // value is cut with an ellipsis at its end instead of pushing the title out.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        rightParams.leftMargin = padH;
        addView(rightView, rightParams);

        // 布局里的 android:text 作为左边标题
        if (attrs != null) {
            // Only the standard text attribute is requested, so index 0 is that attribute; the
            // array is recycled right after reading.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = ta.getText(0);
            ta.recycle();
            if (text != null) {
                leftView.setText(text);
            }
        }
    }

    /**
     * 设置右边的内容文字
     */
    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        // Returns this so calls can be chained.
        return this;
    }
}
