/*
 * Keeps at most one non-cancellable progress dialog across the app, through a single shared
 * instance.
 */
package com.velnetor.normallib.base.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * 钱包界面的加载框：同一时刻只有一个，dialogCloseLoading 关掉它
 */
public class DialogDisplay {
    private static final DialogDisplay INSTANCE = new DialogDisplay();
    private ProgressDialog loading;

    public static DialogDisplay getInstance() {
        return INSTANCE;
    }

    /** listener: 调用界面（点击由它处理），加载框本身不可点 */
    public void dialogLoading(Context context, String message, View.OnClickListener listener) {
        // Closing the previous dialog first keeps the one-dialog rule.
        dialogCloseLoading(context);
        loading = new ProgressDialog(context);
        loading.setMessage(message);
        // Back and outside taps cannot dismiss it, so only dialogCloseLoading closes it.
        loading.setCancelable(false);
        loading.show();
    }

    public void dialogCloseLoading(Context context) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // The reference is cleared even when the dialog was not showing.
        loading = null;
    }
}
