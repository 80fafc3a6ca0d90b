package com.sysarel.appui.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.netease.nim.zhenyu.R;

/**
 * Home of the shared Builder of the builder dialogs (ConfirmDialog, MessageDialog, TextDialog, ...).
 * A builder inflates its layout at once, so subclasses can look up views in their constructor, and
 * makes a {@link BaseDialog} from it on create() or show().
 */
public final class BaseDialogFragment {

    private BaseDialogFragment() {
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {

        private final Context mContext;

        private View mContentView;
        private BaseDialog mDialog;

        /** 0 keeps the theme's window animation. */
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public CharSequence getText(@StringRes int id) {
            return mContext.getText(id);
        }

        /**
         * Inflates the layout now, keeping the layout params of its root, so findViewById works
         * right after this call.
         */
        public B setContentView(@LayoutRes int id) {
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        /**
         * Top or bottom gravity also stretches the window to the full screen width.
         */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        /**
         * Window height in pixels; the default wraps the content.
         */
        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        /**
         * false: neither the back key nor a tap outside closes the dialog, only its own buttons.
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        /**
         * Subclasses finish their views here and then call super.create(). Each call makes a new
         * dialog around the same content view.
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView() must be called before create()");
            }
            ViewParent parent = mContentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mContentView);
            }

            BaseDialog dialog = new BaseDialog(mContext, R.style.BuilderDialogTheme);
            dialog.setContentView(mContentView);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);

            // The window layout is set after setContentView(), which resets it for floating windows.
            Window window = dialog.getWindow();
            if (window != null) {
                if (mAnimStyle != 0) {
                    window.setWindowAnimations(mAnimStyle);
                }
                window.setGravity(mGravity);
                int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
                int width = vertical == Gravity.BOTTOM || vertical == Gravity.TOP
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, mHeight);
            }
            mDialog = dialog;
            return dialog;
        }

        /**
         * Creates the dialog on the first call; later calls show the same dialog again.
         */
        public BaseDialog show() {
            if (mDialog == null) {
                create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            return mDialog;
        }

        public boolean isShow() {
            return mDialog != null && mDialog.isShowing();
        }

        /**
         * Keeps the dialog, so getDialog() still returns it to listeners called after dismissing.
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * null until create() or show() has run.
         */
        public BaseDialog getDialog() {
            return mDialog;
        }
    }
}
