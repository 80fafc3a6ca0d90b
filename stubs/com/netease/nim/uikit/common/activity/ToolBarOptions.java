// Stand-in for the NetEase IM UIKit's ToolBarOptions (com.netease.nim.uikit), written from the app's
// callers (BaseVMActivity.setToolBar and the NIM screens): the settings a tool bar is set up with.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    /** Title resource, 0 = none. */
    public int titleId = 0;
    /** Title text, applied after titleId. */
    public String titleString;
    /** Logo resource, 0 = none. */
    public int logoId = 0;
    /** Navigation icon resource. */
    public int navigateId = 0;
    /** Whether the tool bar shows a navigation (back) icon. */
    public boolean isNeedNavigate = true;
}
