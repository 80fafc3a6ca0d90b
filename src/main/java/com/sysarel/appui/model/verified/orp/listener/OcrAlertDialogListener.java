/*
 * Single-method listener that receives the clicked button view.
 */
package com.sysarel.appui.model.verified.orp.listener;

import android.view.View;

/**
 * 提示弹窗按钮的点击回调
 */
public interface OcrAlertDialogListener {
    void onClick(View view);
}
