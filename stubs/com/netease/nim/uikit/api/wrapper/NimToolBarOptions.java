// Stand-in for NetEase NIM UIKit's NimToolBarOptions (com.netease.nim.uikit.api.wrapper): ToolBarOptions
// with a back arrow, as FansActivity, CommentActivity and AddFriendPickerActivity use it.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {
    public NimToolBarOptions() {
        navigateId = androidx.appcompat.R.drawable.abc_ic_ab_back_material;
        isNeedNavigate = true;
    }
}
