// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// a popup is a FrameLayout shown as the content of an android.app.Dialog. On the first show() the
// layout getImplLayoutId() is inflated into it and onCreate() runs, so findViewById finds the
// layout's views; dismiss() closes the dialog and onDismiss() follows.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout inflated as the popup's content; 0 when a subclass builds its views in onCreate(). */
    protected abstract int getImplLayoutId();

    /** Runs once, after the content layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Runs after the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Window gravity of the popup. */
    protected int popupGravity() {
        return Gravity.CENTER;
    }

    /** Window width of the popup (a size in px or a ViewGroup.LayoutParams constant). */
    protected int popupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(d -> onDismiss());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(popupGravity());
                window.setLayout(popupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
