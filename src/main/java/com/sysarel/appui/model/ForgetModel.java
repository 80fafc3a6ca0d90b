/*
 * Passes the caller's parameter map to ApiService.getForgetPwdBean through a NetUtils-created
 * client and returns the untyped Observable without subscribing.
 */
package com.sysarel.appui.model;

import com.sysarel.appui.app.ApiService;
import com.sysarel.library.net.NetUtils;
import com.sysarel.mvplib.MvpModel;

import io.reactivex.Observable;

import java.util.Map;

public class ForgetModel implements MvpModel {

    public Observable forgetPwd(Map<String, String> map) {
        return NetUtils.
                createApi(ApiService.class).
                getForgetPwdBean(map);
    }
}
