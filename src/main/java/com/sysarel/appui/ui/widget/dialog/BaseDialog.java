package com.sysarel.appui.ui.widget.dialog;

import android.content.Context;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog that BaseDialogFragment.Builder.create() makes: no window title, and the builder's
 * content view as its content.
 */
public class BaseDialog extends AppCompatDialog {

    BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
