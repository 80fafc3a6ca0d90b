package com.sysarel.appui.ui.widget.loader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.zhenyu.R;

/**
 * Loading spinner dialog: getLoading() makes one per screen, showLoading() and dismissLoading()
 * toggle it around a request.
 */
public final class LatteLoader {

    private LatteLoader() {
    }

    /**
     * The back key closes the spinner, a tap outside does not.
     */
    public static AppCompatDialog getLoading(Context context) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.LoaderDialog);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Does nothing if the dialog is already showing or its activity is finishing, where showing
     * would throw.
     */
    public static void showLoading(AppCompatDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }

    public static void dismissLoading(AppCompatDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
