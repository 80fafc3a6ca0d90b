/*
 * Builds a centered, non-cancelable dialog with a title, an HTML-formatted message and one confirm
 * button. Setters write straight into the views, create() hides an empty title, and onClick
 * handles two targets: the confirm button, which calls OnListener.onConfirm, and the content area,
 * whose tap passes the message's displayed text to ToolKt.copyText. With auto-dismiss on, either
 * tap closes the dialog first.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;
import com.sysarel.appui.kotlinutil.ToolKt;

public final class EmailDialog {
    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {



        /**
         * Applies to both the confirm button and the content area, so with the default true a copy
         * tap also closes the dialog.
         */
        private boolean mAutoDismiss = true;

        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mConfirmView;

        @Nullable
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_email);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mTitleView = findViewById(R.id.tv_dialog_message_title);
            mMessageView = findViewById(R.id.tv_dialog_message_message);

            mConfirmView = findViewById(R.id.tv_dialog_message_confirm);
            // The whole content container listens for taps, not just the message view, so a tap
            // anywhere on it triggers the copy.
            LinearLayout llContent = findViewById(R.id.ll_content);
            mConfirmView.setOnClickListener(this);
            llContent.setOnClickListener(this);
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
         * Parses the text as HTML, so tags such as <b> are rendered rather than shown; a null
         * argument fails on toString.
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
            // Only the title is hidden when empty; the message view keeps the visibility its
            // layout gives it.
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
            // Without a listener the confirm tap has nothing to report; the content tap still copies.
            if (listener == null && v == mConfirmView) {
                return;
            }

            if (v == mConfirmView) {
                listener.onConfirm(getDialog());
            } else if (v.getId() == R.id.ll_content){
                // Copies the rendered text from the view, so HTML tags passed to setMessage are
                // not part of the copied string.
                ToolKt.copyText(getContext(), mMessageView.getText().toString());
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
