// Stand-in for the NetEase IM UIKit: one progress dialog at a time, showing its message.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class DialogMaker {
    private static Dialog progressDialog;

    public static Dialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                            DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        // Shows only the message text with no spinner, unlike the UIKit, whose progress dialog
        // shows a progress indicator.
        Dialog dialog = new Dialog(context);
        if (title != null) dialog.setTitle(title);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(40, 40, 40, 40);
        dialog.setContentView(text);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        progressDialog = dialog;
        return dialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
