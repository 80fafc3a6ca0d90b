// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// a popup shown in the middle of the screen; subclasses give getImplLayoutId() and onCreate().
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }
}
