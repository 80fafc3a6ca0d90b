/*
 * Title bar built in code as a RelativeLayout with a back TextView on the left and a centred title
 * TextView.
 */
package com.velnetor.normallib.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.normallib.R;

/**
 * 钱包界面的标题栏：左边返回键（id iv_back，文字"返回"），中间标题
 */
public class TitleBar extends RelativeLayout {
    private final TextView ivBack;
    private final TextView tvTitle;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivBack = new TextView(context);
        // The fixed id lets other code find the back view with findViewById.
        ivBack.setId(R.id.iv_back);
        ivBack.setText("返回");
        ivBack.setGravity(Gravity.CENTER);
        // Full height, so the tap area spans the whole bar.
        addView(ivBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the parent, not placed after the back view, so the title stays in the middle
        // whatever the back text's width.
        lp.addRule(CENTER_IN_PARENT);
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle, lp);
    }

    /**
     * Despite the name, this returns the TextView.
     */
    public TextView getIvBack() {
        return ivBack;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
