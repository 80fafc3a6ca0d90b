/*
 * Lazily created singleton with its own WeChat API client, separate from WeChatHelper's. getIns
 * returns the instance held by CreateHelper, which is built on first access. init must run before
 * auth, which sends an authorization request through api.
 */
package com.sysarel.appui.helper;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginHelper {

    private static WxLoginHelper wxLoginHelper;

    private static class CreateHelper {
        static WxLoginHelper wxLoginHelper = new WxLoginHelper();
    }

    public void init(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    private WxLoginHelper() {

    }

    public static WxLoginHelper getIns() {
        return CreateHelper.wxLoginHelper;
    }

    private IWXAPI api;


    public void auth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AppConstants.REQ_SCOPE;
        // Uses a fixed state string of its own rather than AppConstants.REQ_STATE.
        req.state = "wechat_yunxiaozhi";
        api.sendReq(req);
    }
}
