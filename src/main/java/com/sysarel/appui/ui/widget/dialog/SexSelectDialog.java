/*
 * Builds a centered, non-cancelable dialog with a two-button radio group and a close icon, and
 * reports the selection as an int. The check field is the shared state: check(int) seeds it,
 * create() turns it into the checked radio button, and the group's change listener rewrites it on
 * each selection. A confirm tap dismisses and passes check to OnListener.onConfirm, while the
 * close icon only dismisses.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.nim.zhenyu.R;

public final class SexSelectDialog {
    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener  {



        /**
         * No setter changes this, so each tap on the close icon or the confirm button dismisses
         * the dialog.
         */
        private boolean mAutoDismiss = true;
        private RadioGroup radioGroup;
        private RadioButton rbNan,rbNv;
        private ImageView mCancelView;
        private TextView mConfirmView;
        /**
         * Holds 1 when rbNan is checked and 0 when rbNv is, with a default of 1.
         */
        private int check =1 ;

        @Nullable
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_sex_select);
            setAnimStyle(R.style.DialogIOSAnim);
            setGravity(Gravity.CENTER);
            setCancelable(false);

            mCancelView= findViewById(R.id.ic_close);
            mConfirmView = findViewById(R.id.tv_dialog_message_confirm);
            radioGroup= findViewById(R.id.rg);
            rbNan = findViewById(R.id.rb_sex_nan);
            rbNv = findViewById(R.id.rb_sex_nv);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Any id other than rbNan's, including -1 when the group is cleared, maps to
                    // 0.
                    if(i==rbNan.getId())
                        check =1;
                    else
                        check =0;

                }
            });

            mCancelView.setOnClickListener(this);
            mConfirmView.setOnClickListener(this);
        }

        /**
         * Must be called before create(), the only place this value reaches the radio group; 1
         * selects rbNan and any other value selects rbNv.
         */
        public Builder check(int check) {
            this.check = check;
            return this;
        }


        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            if (check==1) {
                // When this call changes the selection, the group's change listener runs and sets
                // check to match the checked button.
                radioGroup.check(rbNan.getId());
            }else  {
                radioGroup.check(rbNv.getId());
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

            if (v == mConfirmView) {
                // Sends the last selection as kept in check by the change listener, not a value
                // read back from the group here.
                listener.onConfirm(getDialog(),check);
            } else if (v == mCancelView) {

            }
        }
    }

    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(Dialog dialog, int sex);
    }
}
