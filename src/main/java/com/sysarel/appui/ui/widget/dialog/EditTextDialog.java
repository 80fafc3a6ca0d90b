/*
 * Builds a centered dialog that the back key cannot close, with an optional title and message, an
 * input field, and cancel and confirm buttons, then reports what was entered. Setters write
 * straight into the views. setCancel also reshapes the button row, and create hides a title or
 * message whose text is still empty. On a click the dialog is first dismissed when auto-dismiss is
 * on. After that, confirm passes the field's current text to the listener and cancel calls
 * onCancel.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

@SuppressWarnings("unused")
public final class EditTextDialog {

    /**
     * Each constant maps to exactly one InputType flag combination in setInputType.
     */
    public enum Input {
        number,//数字
        numberDecimal,//小数
        numberPassword,//数字+密码
        textPassword,//文本+密码
        phone //电话
    }

    public interface OnListener {
        void onConfirm(Dialog dialog, String text);

        void onCancel(Dialog dialog);
    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private TextView mTitleView;
        private TextView mMessageView;
        private TextView mEditView;
        private TextView mCancelView;
        private View mLineView;
        private TextView mConfirmView;

        private Input mInputType;

        private boolean mAutoDismiss = true;

        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);

            setContentView(R.layout.dialog_edit);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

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
         * Forcing the view visible matters because create hides the title again only when its text
         * is empty.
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

        /**
         * The hint shows only while the field holds no text, so text from setEditStr hides it.
         */
        public Builder setHint(@StringRes int id) {
            return setHint(getText(id));
        }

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
         * Disabling keeps any preset text visible but blocks editing. Confirm still returns
         * whatever the field holds.
         */
        public Builder setEditEnable(boolean enable){
            mEditView.setEnabled(enable);
            return this;
        }

        /**
         * Combines an input class with a flag or variation. For example, numberDecimal gives
         * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, which allows digits and a decimal point. A
         * null argument throws NullPointerException at the switch.
         */
        public Builder setInputType(Input inputType) {

            switch (inputType) {
                case number:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case numberDecimal:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case numberPassword:
                    mEditView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    break;
                case phone:
                    mEditView.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case textPassword:
                    mEditView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
            }

            return this;
        }

        public Builder setCancel(@StringRes int id) {
            return setCancel(getText(id));
        }

        /**
         * Null or empty text switches to a one-button layout. Cancel and the divider are removed
         * and confirm gets the single-button background. Any other text shows both and gives
         * confirm the right-hand background.
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            mLineView.setVisibility(text == null || "".equals(text.toString()) ? View.GONE : View.VISIBLE);
            mConfirmView.setBackgroundResource(text == null || "".equals(text.toString()) ? R.drawable.dialog_message_one_button : R.drawable.dialog_message_right_button);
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
            // Runs at build time so a title or message that was never set takes no space, while a
            // layout with preset text keeps it.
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
            // Dismissal happens before the listener check, so both buttons close the dialog even
            // with no listener.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            if (v == mConfirmView) {
                // Reads the field when the click happens and converts it to a String, so edits
                // made up to that moment are included.
                mListener.onConfirm(getDialog(), mEditView.getText().toString());
            } else if (v == mCancelView) {
                // Only the cancel button triggers onCancel. Clicks on any other view reach neither
                // callback.
                mListener.onCancel(getDialog());
            }
        }
    }
}
