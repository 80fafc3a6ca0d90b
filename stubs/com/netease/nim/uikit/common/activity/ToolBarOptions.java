// Stand-in for NetEase NIM UIKit's ToolBarOptions: only the fields BaseVMActivity reads.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    public int titleId = 0;
    public String titleString;
    public int logoId = 0;
    public int navigateId = 0;
    public boolean isNeedNavigate = true;
}
