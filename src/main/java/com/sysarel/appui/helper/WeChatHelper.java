/*
 * Wraps one static WeChat OpenSDK client for authorization, payment, sharing, mini-program launch
 * and response handling. init must run first because it creates and registers the client in api.
 * Every other method except handResp2Str calls through api, so calling them earlier throws
 * NullPointerException. Each request method builds an SDK request object, fills its fields and
 * hands it to sendReq. Results arrive later as an Intent that handResp passes to an
 * IWXAPIEventHandler, and handResp2Str turns the BaseResp it receives into a short user-facing
 * message.
 */
package com.sysarel.appui.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatHelper {


    /**
     * Shared by all static methods; it stays null until init and is replaced if init runs again.
     */
    private static IWXAPI api;

    public static void init(Context context) {
        regToWx(context);
    }

    private static void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, "111111", true);
        api.registerApp("111111");
    }

    /**
     * REQ_STATE travels with the request and comes back in the SendAuth response, so the handler
     * can match the reply to this call.
     */
    public static void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AppConstants.REQ_SCOPE;
        req.state = AppConstants.REQ_STATE;
        api.sendReq(req);
    }

    /**
     * Copies seven bean fields one to one onto a PayReq; the signature is taken as given and is
     * not computed or checked here.
     */
    public static void pay(WeChatPayResponse.PayInfoBean payInfoBean) {
        PayReq request = new PayReq();
        request.appId = payInfoBean.getAppid();
        request.partnerId = payInfoBean.getPartnerid();
        request.prepayId = payInfoBean.getPrepayid();
        request.nonceStr = payInfoBean.getNoncestr();
        request.timeStamp = payInfoBean.getTimestamp();
        request.packageValue = payInfoBean.getPackageX();
        request.sign = payInfoBean.getSign();
        api.sendReq(request);
    }

    /**
     * api parses the incoming Intent and dispatches the request or response it carries to the
     * given handler.
     */
    public static void handResp(Intent intent, IWXAPIEventHandler resp) {
        api.handleIntent(intent, resp);
    }

    /**
     * Returns null both for ERR_OK and for any error code other than the three listed, so null
     * does not by itself mean success. For example, ERR_USER_CANCEL gives "用户取消".
     */
    public static String handResp2Str(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                return "用户拒绝";
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                return "用户取消";
            }
            if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                return "失败";
            }
        }
        return null;
    }

    /**
     * Same as the four-argument form with an empty description.
     */
    public static void shareToSomeone(byte[] thumbData, String localPath, String title) {
        shareToSomeone(thumbData, localPath, title, "");
    }

    public static void shareToSomeone(byte[] thumbData, String localPath, String title, String description) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.baidu.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "111111";     // 小程序原始id
        // An empty or null localPath leaves path at the object's default value.
        if (!TextUtils.isEmpty(localPath)) {
            miniProgramObj.path = localPath;            //    小程序页面路径;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = thumbData;                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 发送到会话
        api.sendReq(req);
    }

    /**
     * 跳去微信提现
     */
    public static void launchToWithDraw() {
        // No page path is set, so only the mini program's id and release type go to the SDK.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "111111"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Sends the bitmap as an image message; it differs from shareToWX only in the timeline scene.
     */
    public static void shareToCircle(Bitmap bitmap) {
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;  // 朋友圈
        api.sendReq(req);
    }

    public static void shareToWX(Bitmap bitmap) {
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 微信好友
        api.sendReq(req);
    }
}
