// Stand-in for the CommonTitleBar library (com.wuhenzhizao.titlebar), written from the app's own
// callers (activities calling setListener, getCenterTextView, getRightTextView and the ACTION_*
// constants; the app treats action 2 as the left button, 3 as the right text and 4 as the right
// button). Here: a RelativeLayout of a title bar's height (48dp unless the layout fixes it) with a left
// back button reading "返回" (or app:leftText, in app:leftTextColor), a centre title and a right text (the layout's android:text or app:rightText;
// action 3). With app:rightType="imageButton" the right part is a button instead (action 4), showing
// app:rightImageResource when given and the word (android:text or app:rightText, else "更多").
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final TextView leftButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        int pad = dp(12);

        leftButton = new TextView(context);
        leftButton.setText("返回");
        leftButton.setContentDescription("返回");
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        leftButton.setPadding(pad, 0, pad, 0);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftButton.setOnClickListener(v -> dispatch(v, ACTION_LEFT_BUTTON));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftButton, lp);

        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(pad, 0, pad, 0);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_TEXT));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightTextView, lp);
        // the layout's android:text (or app:rightText) is the right word (e.g. the cart's 编辑)
        CharSequence word = null;
        int rightType = 0;
        int image = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            word = ta.getText(0);
            ta.recycle();
            ta = context.obtainStyledAttributes(attrs, com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar);
            if (word == null) word = ta.getText(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_rightText);
            rightType = ta.getInt(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_rightType, 0);
            image = ta.getResourceId(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_rightImageResource, 0);
            CharSequence left = ta.getText(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_leftText);
            if (left != null) {
                leftButton.setText(left);
                leftButton.setContentDescription(left);
            }
            if (ta.hasValue(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_leftTextColor))
                leftButton.setTextColor(ta.getColor(com.wuhenzhizao.titlebar.R.styleable.CommonTitleBar_leftTextColor, 0));
            ta.recycle();
        }
        if (rightType == 2) {
            TextView rightButton = new TextView(context);
            rightButton.setText(word != null ? word : "更多");
            rightButton.setContentDescription(rightButton.getText());
            rightButton.setGravity(Gravity.CENTER_VERTICAL);
            rightButton.setPadding(pad, 0, pad, 0);
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (image != 0) rightButton.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            rightButton.setOnClickListener(v -> dispatch(v, ACTION_RIGHT_BUTTON));
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(CENTER_VERTICAL);
            addView(rightButton, lp);
        } else if (word != null) {
            rightTextView.setText(word);
        }

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, lp);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** A title bar's own height: 48dp, unless the layout fixes the height (or leaves less room). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = dp(48);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The left back button; subclasses reach it here. */
    protected TextView getLeftButton() {
        return leftButton;
    }

    private void dispatch(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
