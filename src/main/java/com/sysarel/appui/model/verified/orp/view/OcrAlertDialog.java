package com.sysarel.appui.model.verified.orp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysarel.appui.model.verified.orp.listener.OcrAlertDialogListener;

/**
 * 检测中断时的提示弹窗，点按钮关掉弹窗并交给 listener 重新检测。
 */
public class OcrAlertDialog extends Dialog {

    private final TextView mMsgView;

    public OcrAlertDialog(Context context, String msg, final OcrAlertDialogListener listener) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mMsgView = new TextView(context);
        mMsgView.setText(msg);
        Button button = new Button(context);
        button.setText("重新检测");
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onClick(v);
        });
        root.addView(mMsgView);
        root.addView(button);
        setContentView(root);
    }

    public void setMsg(String msg) {
        mMsgView.setText(msg);
    }
}
