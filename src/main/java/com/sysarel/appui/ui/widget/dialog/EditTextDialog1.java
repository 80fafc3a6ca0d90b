/*
 * Builds a centered, non-cancelable dialog with an optional title and message, one text field and
 * cancel and confirm buttons, and reports the field's text to a listener. Callers chain Builder
 * setters, which write straight into the views found in the constructor, then call create(), which
 * hides a title or message whose text is empty. Taps on either button go to onClick, which
 * dismisses first when auto-dismiss is on, then calls OnListener.onConfirm with the field's
 * current text or OnListener.onCancel.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

public final class EditTextDialog1 {
    /**
     * Keyboard modes that setInputType maps to combinations of InputType flags.
     */
    public enum Input {
        number,
        numberDecimal,
        numberPassword,
        textPassword,
        phone
    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        /**
         * When true, each button tap dismisses the dialog before the listener is called;
         * setAutoDismiss(false) leaves the dialog open after a tap.
         */
        private boolean mAutoDismiss = true;

        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mEditView;
        private TextView mCancelView;
        private View mLineView;
        private TextView mConfirmView;

        @Nullable
        private Input mInputType;
        @Nullable
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_edit_1);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            // These lookups must follow setContentView, since findViewById searches the layout it
            // installs; both buttons route their taps to this builder's onClick.
            mTitleView = findViewById(R.id.tv_dialog_message_title);
            mMessageView = findViewById(R.id.tv_dialog_message_message);
            mEditView = findViewById(R.id.tv_dialog_edit);

            mCancelView = findViewById(R.id.tv_dialog_message_cancel);
            mLineView = findViewById(R.id.v_dialog_message_line);
            mConfirmView = findViewById(R.id.tv_dialog_message_confirm);
            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getText(id));
        }

        /**
         * Forces the title visible; create() hides it again if its text is empty, for example
         * after setTitle("").
         */
        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getText(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            mMessageView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setHint(@StringRes int id) {
            return setHint(getText(id));
        }

        /**
         * The hint shows only while the field holds no text, so setEditStr with non-empty text
         * hides it.
         */
        public Builder setHint(CharSequence text) {
            mEditView.setHint(text);
            return this;
        }

        public Builder setEditStr(@StringRes int id) {
            return setEditStr(getText(id));
        }

        public Builder setEditStr(CharSequence text) {
            mEditView.setText(text);
            return this;
        }

        /**
         * Disabling the field keeps any text preset with setEditStr, and onConfirm still reports
         * that text.
         */
        public Builder setEditEnable(boolean isEnable){
            mEditView.setEnabled(isEnable);
            return this;
        }

        /**
         * Replaces the field's whole input type rather than adding flags, so only the last call
         * counts; a null argument fails in the switch with a NullPointerException.
         */
        public Builder setInputType(Input input) {
            switch (input) {
                case number:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case numberDecimal:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case numberPassword:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                case textPassword:
                    mEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case phone:
                    mEditView.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
            }
            return this;
        }


        public Builder setCancel(@StringRes int id) {
            return setCancel(getText(id));
        }

        /**
         * A null or empty label hides both the cancel button and the divider line, so
         * setCancel("") leaves only the confirm button; any other text shows both.
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(text != null && !"".equals(text.toString()) ? View.VISIBLE : View.GONE);
            mLineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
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
            if ("".equals(mTitleView.getText().toString())) {
                mTitleView.setVisibility(View.GONE);
            }

            if ("".equals(mMessageView.getText().toString())) {
                mMessageView.setVisibility(View.GONE);
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Dismissal happens before the callbacks, so with auto-dismiss on the dialog is
            // already closing when the listener runs; with no listener set, a tap only dismisses.
            if (mAutoDismiss) {
                dismiss();
            }

            final OnListener listener = mListener;
            if (listener == null) {
                return;
            }

            if (v == mConfirmView) {
                // Reports the field's text at tap time as a String, which is empty if nothing was
                // typed or preset.
                listener.onConfirm(getDialog(),mEditView.getText().toString());
            } else if (v == mCancelView) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(Dialog dialog, String content);

        /**
         * 点击取消时回调
         */
        void onCancel(Dialog dialog);
    }
}
