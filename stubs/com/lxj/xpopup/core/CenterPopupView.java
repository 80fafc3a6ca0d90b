// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// a popup shown in the middle of the screen; subclasses give getImplLayoutId() and onCreate().
// As the library's center popup, it takes its maximum width, 0.72 of the screen's width (a content
// of match_parent width fills it), and lays its content out inside that width.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.72f);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
