/*
 * An AppCompatEditText subclass with no added behaviour, usable from code or from layout XML
 * through these two constructors.
 */
package com.velnetor.normallib.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 钱包的输入框
 */
public class ClearEditText extends AppCompatEditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
