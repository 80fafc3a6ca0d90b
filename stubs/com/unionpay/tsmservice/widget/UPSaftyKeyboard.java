// Stand-in for the UnionPay TSM service SDK's safety keyboard (com.unionpay.tsmservice.widget),
// written from its in-tree callback class UPSaftyKeyboard$1: the keyboard posts messages 0 (shown),
// 1 (hidden) and 2 (editor state in arg1) to a main-thread Handler, and UPSaftyKeyboard$1 passes them
// on to the optional listeners below. (No anonymous classes here: the name UPSaftyKeyboard$1 is taken.)
package com.unionpay.tsmservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {
    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int state);
    }

    final Context context;
    final Handler handler;
    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int editorState;
    boolean showing;

    public UPSaftyKeyboard(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));
    }

    public void setOnShowListener(OnShowListener listener) { onShowListener = listener; }

    public void setOnHideListener(OnHideListener listener) { onHideListener = listener; }

    public void setOnEditorChangeListener(OnEditorChangeListener listener) { onEditorChangeListener = listener; }

    public int getEditorState() { return editorState; }

    public boolean isShowing() { return showing; }

    public void show() {
        if (showing) return;
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        if (!showing) return;
        handler.sendEmptyMessage(1);
    }

    /** Reports a new editor state (carried in arg1) to the editor change listener. */
    public void notifyEditorChanged(int state) {
        handler.sendMessage(handler.obtainMessage(2, state, 0));
    }

    /** Called (by the handler callback) after the hide listener, once the keyboard is gone. */
    void onKeyboardHidden() {
        showing = false;
    }
}
