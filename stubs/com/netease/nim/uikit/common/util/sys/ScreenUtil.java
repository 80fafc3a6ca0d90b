// Stand-in for the NetEase IM UIKit's ScreenUtil (com.netease.nim.uikit), written from the app's
// callers (BaseVMActivity, CommentListAdapter, LikeAdapter): dp conversion and the status bar height.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {
    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The platform's status_bar_height dimension, 0 if there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
