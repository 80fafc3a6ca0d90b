package com.sysarel.appui.ui.widget.pay;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nim.zhenyu.R;

/**
 * Six boxes for a numeric pay password. The digits go into a hidden EditText (et_pay_pwd) laid
 * over the boxes; each box shows a dot per digit typed, and the sixth digit reports the password.
 */
public class PayPwdView extends FrameLayout {

    private static final int PWD_LENGTH = 6;
    private static final String DOT = "●";

    /**
     * 输完 6 位密码时回调，result 为输入的密码
     */
    public interface InputCallBack {
        void onInputFinish(String result);
    }

    private final EditText mEditText;
    private final TextView[] mBoxes = new TextView[PWD_LENGTH];

    private InputCallBack mInputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_pay_pwd, this, true);

        int[] boxIds = {R.id.tv_pay_pwd_1, R.id.tv_pay_pwd_2, R.id.tv_pay_pwd_3,
                R.id.tv_pay_pwd_4, R.id.tv_pay_pwd_5, R.id.tv_pay_pwd_6};
        for (int i = 0; i < PWD_LENGTH; i++) {
            mBoxes[i] = findViewById(boxIds[i]);
        }

        mEditText = findViewById(R.id.et_pay_pwd);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                for (int i = 0; i < PWD_LENGTH; i++) {
                    mBoxes[i].setText(i < length ? DOT : "");
                }
                // Deleting a digit and typing it again reports the password once more.
                if (length == PWD_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack callBack) {
        mInputCallBack = callBack;
    }
}
