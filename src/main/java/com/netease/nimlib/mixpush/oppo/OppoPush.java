/*
 * Registers the device with OPPO push and reports the resulting register ID to the mix push layer
 * as platform 10's token. Registration allows at most INIT_MAX_TIMES attempts. The register
 * callback re-enters doRegister on retryable codes, and all attempts share the static initCount
 * counter. Permanent failures, and devices without push support, report an empty token.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;
import com.netease.nimlib.log.SdkLog;
import com.netease.nimlib.mixpush.MixPushManager;
import com.netease.nimlib.mixpush.platform.MixPushPlatform;
import com.netease.nimlib.mixpush.platform.MixPushPlatforms;

import java.util.Map;

/**
 * OPPO推送
 */
public class OppoPush implements MixPushPlatform {

    // 重试次数
    public static final int INIT_MAX_TIMES = 3;
    // 初始化次数
    public static int initCount;


    //服务端错误 需要重试
    public static final int SERVICE_CURRENTLY_UNAVAILABLE = -1;
    //成功
    public static final int SUCCESS = 0;
    //isv应用推送权限受限
    public static final int INSUFFICIENT_ISV_PERMISSIONS = 11;
    //推送接口调用次数受限，需要重试
    public static final int APP_CALL_LIMITED = 13;
    //appkey无效
    public static final int INVALID_APP_KEY = 14;


    @Override
    public void register(Context context, String appKey, String appId, String appSecret) {
        // Resets the shared counter so each register call gets a fresh set of attempts.
        initCount = 0;
        if (PushManager.isSupportPush(context)) {
            doRegister(context, appId, appSecret);
        } else {
            // An unsupported device still reports a token, an empty one, so the caller is not left
            // waiting.
            onToken("");
        }
    }

    @Override
    public boolean clearNotification(Context context) {
        // This platform never clears notifications and always reports false.
        return false;
    }

    /**
     * The counter is incremented before the check. With a limit of 3, calls 1 to 3 register, and a
     * 4th call returns without calling onToken.
     */
    private void doRegister(final Context context, final String appId, final String appSecret) {
        initCount++;
        if (initCount > INIT_MAX_TIMES) {
            return;
        }
        PushManager.getInstance().register(context, appId, appSecret, new PushAdapter() {
            @Override
            public void onRegister(int code, String registerID) {
                SdkLog.logMixPush("oppo turn on push state=" + code);

                // Codes other than those listed, and success with an empty register ID, produce no
                // onToken call.
                if (code == INSUFFICIENT_ISV_PERMISSIONS || code == INVALID_APP_KEY) {
                    onToken("");
                } else if (code == SERVICE_CURRENTLY_UNAVAILABLE || code == APP_CALL_LIMITED) {
                    // A retry is started from inside the SDK callback and counts against the same
                    // initCount.
                    doRegister(context, appId, appSecret);
                } else if (code == SUCCESS) {
                    if (!TextUtils.isEmpty(registerID)) {
                        onToken(registerID);
                    }
                }
            }
        });

    }


    @Override
    public void onToken(String token) {
        SdkLog.logMixPush("oppo push on token:" + token);
        // 10 is the platform ID that the OPPO services also use to route notification clicks.
        MixPushPlatforms.onToken(10, token);
    }

    @Override
    public void onNotificationClick(Context context, Object extras) {
        SdkLog.logMixPush("oppo push on onNotificationClick");
        // Extras are cast to a raw Map. The OPPO services pass the Map<String, String> they build
        // from the message JSON.
        MixPushPlatforms.onNotificationClick(context, (Map) extras, MixPushManager.getInstance());
    }
}
