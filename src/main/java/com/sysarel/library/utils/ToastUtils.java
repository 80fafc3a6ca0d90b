/*
 * Shows short toasts from any thread by posting to the main thread. A static reference to the last
 * toast lets each new message cancel the previous one.
 */
package com.sysarel.library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysarel.library.LibApp;

/**
 * 短时提示：用应用的 Context 弹出，后一条替换前一条，可在任意线程调用
 */
public class ToastUtils {

    /**
     * Only read and written inside show, which always runs on the main thread.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence msg) {
        // Null or empty messages are dropped silently.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            // Off the main thread, the toast is posted to the main looper and appears later, not
            // before this method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    private static void show(CharSequence msg) {
        Context context = LibApp.getIns().getAppContext();
        // Until the library has an application context, messages are discarded.
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
