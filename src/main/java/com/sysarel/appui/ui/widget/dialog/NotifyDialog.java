/*
 * Builds a centered, non-cancelable notice dialog with a title, an HTML-formatted message and a
 * single confirm button. Builder setters write into the views found in the constructor, create()
 * hides the title when its text is empty, and onClick dismisses when auto-dismiss is on, then
 * passes the dialog to OnListener.onConfirm.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

public final class NotifyDialog {
    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {



        /**
         * With setAutoDismiss(false) a confirm tap leaves the dialog open, and only the listener
         * call follows the tap.
         */
        private boolean mAutoDismiss = true;

        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mConfirmView;

        @Nullable
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_notify);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mTitleView = findViewById(R.id.tv_dialog_message_title);
            mMessageView = findViewById(R.id.tv_dialog_message_message);

            mConfirmView = findViewById(R.id.tv_dialog_message_confirm);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getText(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getText(id));
        }

        /**
         * The text is parsed as HTML, so tags are rendered rather than shown; a null argument
         * fails on toString.
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(Html.fromHtml(text.toString()));
            return this;
        }



        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getText(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // Checked at build time, so a title set to empty text, or never set to non-empty text,
            // is hidden.
            if ("".equals(mTitleView.getText().toString())) {
                mTitleView.setVisibility(View.GONE);
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            if (mAutoDismiss) {
                dismiss();
            }

            final OnListener listener = mListener;
            if (listener == null) {
                return;
            }

            // The confirm button is the only view given this click listener, so this check matches
            // every tap that reaches here.
            if (v == mConfirmView) {
                listener.onConfirm(getDialog());
            }
        }
    }

    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(Dialog dialog);
    }
}
