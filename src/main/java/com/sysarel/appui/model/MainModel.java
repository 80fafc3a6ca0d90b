/*
 * Builds an ApiService client against BaseApi.BASE_URL and returns the untyped Observable from
 * getVersionData for the given version, unsubscribed.
 */
package com.sysarel.appui.model;

import com.sysarel.appui.app.ApiService;
import com.sysarel.library.net.BaseApi;
import com.sysarel.library.net.NetUtils;
import com.sysarel.mvplib.MvpModel;

import io.reactivex.Observable;

public class MainModel implements MvpModel {
    public Observable getAppVersionData(int version) {
        return NetUtils.createApi(BaseApi.BASE_URL, ApiService.class).getVersionData(version);
    }

}
