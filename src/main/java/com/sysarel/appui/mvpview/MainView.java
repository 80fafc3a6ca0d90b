/*
 * View contract that adds one callback for receiving app version data.
 */
package com.sysarel.appui.mvpview;

import com.sysarel.appui.model.bean.AppVersionBean;
import com.sysarel.mvplib.MvpNetView;

public interface MainView extends MvpNetView {
    void onAppVersionData(AppVersionBean appVersionBean);
}
