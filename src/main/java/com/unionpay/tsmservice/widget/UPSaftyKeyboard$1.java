/*
 * Turns message codes into keyboard callbacks: 0 reports showing, 1 reports hiding and then runs
 * the keyboard's own hidden step, and 2 records and reports the editor state.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;
    
    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    @Override
    public final boolean handleMessage(Message m) {
        boolean r1;
        switch(m.what) {
            case 0: {
                if(this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                }
                r1 = true;
                break;
            }
            case 1: {
                if(this.keyboard.onHideListener != null) {
                    this.keyboard.onHideListener.onHide();
                }
                // Runs after the hide listener, and runs even when no hide listener is set.
                this.keyboard.onKeyboardHidden();
                r1 = true;
                break;
            }
            case 2: {
                // arg1 carries the editor's new state
                if(this.keyboard.onEditorChangeListener != null) {
                    // The state is stored only when a listener is registered; with none,
                    // editorState keeps its previous value.
                    this.keyboard.editorState = m.arg1;
                    this.keyboard.onEditorChangeListener.onEditorChanged(this.keyboard.editorState);
                }
                r1 = true;
                break;
            }
            default: {
                // Returning false for unknown codes lets the Handler fall back to its own
                // handleMessage.
                r1 = false;
            }
        }
        return r1;
    }
}
