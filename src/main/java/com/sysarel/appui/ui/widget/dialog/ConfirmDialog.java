/*
 * Builds a centered message dialog that the back key cannot close, with a close icon and a single
 * confirm button. Its chained setters write straight into the views rather than into fields.
 * create refuses to build while the message text is empty, so setContent must run first. A click
 * dismisses the dialog unless auto-dismiss is turned off. Only the confirm button then reaches the
 * listener.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

@SuppressWarnings("unused")
public final class ConfirmDialog {

    public interface OnListener {
        void onConfirm(Dialog dialog);
    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private TextView mMessageView;
        private ImageView mIvClose;
        private TextView mConfirmView;

        private boolean mAutoDismiss = true;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_confirm);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mMessageView = findViewById(R.id.tv_dialog_confirm_content);
            mIvClose = findViewById(R.id.iv_dialog_close);
            mConfirmView = findViewById(R.id.tv_dialog_confirm);

            mIvClose.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        /**
         * Resolves the resource with getText and reuses the CharSequence overload, so both forms
         * update the view at once.
         */
        public Builder setContent(@StringRes int id) {
            return setContent(getText(id));
        }

        public Builder setContent(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * set dialog content text size
         */
        public Builder setContentSize(float size){
            // TextView.setTextSize(float) reads the value as scaled pixels (sp), so 16 means 16sp.
            mMessageView.setTextSize(size);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getText(id));
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * With false, clicks no longer close the dialog, and closing is left to the listener or
         * caller.
         */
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
            // Checks the view's current text, so content set by either overload counts. If
            // setContent was never called and the layout text is empty, create throws
            // IllegalArgumentException instead of showing a blank dialog.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Dismissal runs before the listener check, so both buttons close the dialog even when
            // no listener is set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            // Only confirm is reported, and the close icon does nothing beyond the dismissal
            // above.
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (v == mIvClose) {

            }
        }
    }
}
