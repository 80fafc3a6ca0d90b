/*
 * Shows a short toast with the given context; earlier toasts are not cancelled.
 */
package com.velnetor.normallib.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
