/*
 * Builds a centered dialog that the back key cannot close, showing a phone number with a close
 * icon and a confirm button. The number given to telephone is only stored, and create writes it
 * into the text view. A click on either button dismisses the dialog. Only the confirm button then
 * hands the stored number to the listener.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

/**
 *   查询客服电话
 */
@SuppressWarnings("unused")
public final class CallServiceDialog {

    public interface OnListener {

        void onConfirm(Dialog dialog,String code);
    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private TextView tvPhone;

        private ImageView mCancelView;
        private TextView mConfirmView;

        private boolean mAutoDismiss = true;

        private OnListener mListener;

        /**
         * Starts empty so create shows a blank number instead of failing when telephone is never
         * called.
         */
        private String code ="";

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_sex_select);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mCancelView = findViewById(R.id.ic_close);
            mConfirmView = findViewById(R.id.tv_dialog_message_confirm);
            tvPhone =findViewById(R.id.tv_phone);

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }


        /**
         * Only stores the value, so calling this after create leaves the shown number unchanged.
         */
        public Builder telephone(String phone){
            this.code = phone;
            return this;
        }


        public Builder setListener(OnListener listener) {

            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {

            tvPhone.setText(code);
            return super.create();
        }

        @Override
        public void onClick(View v) {

            // Dismissal comes before the listener check, so both buttons close the dialog even
            // with no listener set.
            if (mAutoDismiss) {
                dismiss();
            }

            if (mListener == null) {
                return;
            }

            // Confirm passes back the same stored number that create displayed, not text read back
            // from the view.
            if (v == mConfirmView) {
                mListener.onConfirm(getDialog(),code);
            } else if (v == mCancelView) {
            }
        }
    }
}
