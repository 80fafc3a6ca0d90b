// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// XPopup.Builder(context).asCustom(popup) or .asBottomList(title, items, listener), then .show().
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public final class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] items, OnSelectListener listener) {
            return new BottomListPopupView(context, title, items, listener);
        }
    }
}
