/*
 * Holds shared string constants; REQ_SCOPE and REQ_STATE fill WeChat authorization requests.
 */
package com.sysarel.appui.helper;

public interface AppConstants {
    String WECHAT_LOGIN = "wechat_login";
    String WECHAT_SHARE = "wechat_share";
    String REQ_SCOPE = "snsapi_userinfo";
    String REQ_STATE = "xinyipai";
    String PAY_NOTIFY = "pay_notify";
}
