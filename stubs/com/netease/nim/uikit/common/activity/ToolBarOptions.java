// Stand-in for NetEase UIKit's ToolBarOptions (com.netease.nim.uikit), written from the app's own
// callers: the fields BaseVMActivity.setToolBar reads.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    public int logoId = 0;
    public int navigateId = 0;
    public boolean isNeedNavigate = true;
}
