/*
 * Fetches app version data through MainModel and delivers it to MainView. setModel supplies the
 * MainModel instance, and getAppVersionData builds a NetWorkUtil request from the model's
 * observable, parses the reply into AppVersionBean and posts it.
 */
package com.sysarel.appui.presenter;

import com.sysarel.appui.model.MainModel;
import com.sysarel.appui.model.bean.AppVersionBean;
import com.sysarel.appui.mvpview.MainView;
import com.sysarel.library.net.NetListener;
import com.sysarel.library.net.NetWorkUtil;
import com.sysarel.mvplib.BaseMvpPresenter;

public class MainPresenter extends BaseMvpPresenter<MainView, MainModel> {
    @Override
    protected MainModel setModel() {
        return new MainModel();
    }

    public void getAppVersionData() {
        new NetWorkUtil.Builder<>()
                .rootView(getView())
                .observable(getModel().getAppVersionData(1))
                .javaBean(AppVersionBean.class)
                .listener(new NetListener<AppVersionBean>() {
                    @Override
                    public void onResult(String msg, AppVersionBean bean) {
                        // Passes the parsed bean to the view; msg is not used.
                        getView().onAppVersionData(bean);
                    }

                    // Errors reach no view callback, so the view is not told of a failure.
                    @Override
                    public void onError(String error, int errorCode) {

                    }
                })
                .build()
                .post();
    }
}
