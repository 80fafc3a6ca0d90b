package com.sysarel.appui.ui.widget.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.netease.nim.zhenyu.R;

/**
 * Bottom sheet asking for the 6-digit pay password. The optional argument EXTRA_CONTENT is shown
 * above the boxes (e.g. the amount). The sheet stays open after the password is typed: the
 * callback decides when to dismiss it.
 */
public class PayFragment extends DialogFragment implements View.OnClickListener {

    public static final String EXTRA_CONTENT = "extra_content";

    private PayPwdView.InputCallBack mInputCallBack;
    private PayPwdView mPwdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_password, container, false);

        TextView contentView = view.findViewById(R.id.tv_pay_content);
        Bundle arguments = getArguments();
        String content = arguments == null ? null : arguments.getString(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.iv_pay_close).setOnClickListener(this);

        mPwdView = view.findViewById(R.id.pwd_view_pay);
        mPwdView.setInputCallBack(mInputCallBack);
        view.findViewById(R.id.et_pay_pwd).requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // Typing over the sheet should not close it by accident; the close icon and back still do.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.DialogBottomAnim);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPwdView = null;
    }

    /**
     * Kept across shows, so a fragment shown again reports to the same callback.
     */
    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        mInputCallBack = callBack;
        if (mPwdView != null) {
            mPwdView.setInputCallBack(callBack);
        }
    }

    /**
     * Callers also dismiss from request results; a sheet that was never shown is left alone
     * instead of throwing for want of a fragment manager.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void dismiss() {
        if (getFragmentManager() == null) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pay_close) {
            dismiss();
        }
    }
}
