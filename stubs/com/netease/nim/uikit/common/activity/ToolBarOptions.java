// Stand-in for NetEase NIM UIKit's ToolBarOptions (com.netease.nim.uikit.common.activity), written from the
// app's callers: BaseVMActivity.setToolBar reads these fields to set up its Toolbar.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    /** Title resource (0 = none). */
    public int titleId = 0;
    /** Title text; wins over titleId when not empty. */
    public String titleString;
    /** Logo resource (0 = none). */
    public int logoId = 0;
    /** Navigation icon, used when isNeedNavigate. */
    public int navigateId = 0;
    public boolean isNeedNavigate = true;
}
