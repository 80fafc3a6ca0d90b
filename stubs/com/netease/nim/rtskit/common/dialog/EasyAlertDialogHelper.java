// Stand-in for NetEase RTSKit's EasyAlertDialogHelper (com.netease.nim.rtskit.common.dialog), written from
// LiveActivity: an OK/cancel dialog on Android's AlertDialog.
package com.netease.nim.rtskit.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class EasyAlertDialogHelper {
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                   final OnDialogActionListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, (d, w) -> listener.doOkAction())
                .setNegativeButton(cancelStr, (d, w) -> listener.doCancelAction())
                .create();
    }
}
