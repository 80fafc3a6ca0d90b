/*
 * A DialogFragment built in code with an optional amount line and a numeric password field. When
 * the sixth digit is typed, it hands the text to the listener and dismisses itself.
 */
package com.velnetor.normallib.wallet.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 输入 6 位密码的对话框：参数 fromKey（0 为充值）与 jrmf_w_recharge（充值金额）；输满 6 位交给监听并关闭
 */
public class PwdInputDialog extends DialogFragment {

    public interface onInputFinishListener {
        void onFinish(String pwd);
    }

    /**
     * Must be set before the sixth digit is typed, or the input is dropped while the dialog still
     * closes.
     */
    private onInputFinishListener listener;

    public void setListener(onInputFinishListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView amount = new TextView(getContext());
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, so arguments without fromKey also show the amount
        // line.
        if (args != null && args.getInt("fromKey") == 0) {
            amount.setText("充值金额 " + args.getString("jrmf_w_recharge"));
        }
        root.addView(amount);
        final EditText pwd = new EditText(getContext());
        pwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input at 6 characters, so afterTextChanged cannot see a longer
        // value.
        pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on reaching exactly 6. The listener is called before dismiss, so it runs
                // while the dialog is still attached.
                if (s.length() == 6) {
                    if (listener != null) {
                        listener.onFinish(s.toString());
                    }
                    dismiss();
                }
            }
        });
        root.addView(pwd);
        return root;
    }
}
