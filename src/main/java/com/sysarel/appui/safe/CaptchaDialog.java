package com.sysarel.appui.safe;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingxiang.mobile.captcha.DXCaptchaEvent;
import com.dingxiang.mobile.captcha.DXCaptchaListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Captcha dialog shown before an SMS code is requested. It shows a "验证" (verify) button; a tap
 * reports DXCAPTCHA_SUCCESS with a map whose "token" entry is a random UUID. Cancelling reports
 * nothing. The dialog does not dismiss itself; the listener decides.
 */
public class CaptchaDialog extends Dialog {
    private DXCaptchaListener listener;

    public CaptchaDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("安全验证");
        root.addView(title);
        Button verify = new Button(context);
        verify.setText("验证");
        verify.setOnClickListener(v -> {
            if (listener == null) return;
            Map<String, String> args = new HashMap<>();
            args.put("token", UUID.randomUUID().toString());
            listener.handleEvent(null, DXCaptchaEvent.DXCAPTCHA_SUCCESS, args);
        });
        root.addView(verify);
        setContentView(root);
        setCancelable(true);
    }

    public void setListener(DXCaptchaListener listener) { this.listener = listener; }

    /** Places the dialog at the given Gravity (e.g. Gravity.BOTTOM), full width. */
    public void init(int gravity) {
        Window w = getWindow();
        if (w == null) return;
        w.setGravity(gravity);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
