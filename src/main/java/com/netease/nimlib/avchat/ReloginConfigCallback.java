/*
 * Receives the answer to a relogin request for transport config. On success it moves to the
 * manager's handler, checks that the config still belongs to the current chat, parses the new
 * config and copies each non-empty turn, proxy and reproxy value into both the held config and
 * manager.rtcConfig before passing the config to engine.setNewLoginConfig. A failed response is
 * dropped without a log; if all three values are empty it logs and keeps the old config.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.avchat.config.RtcConfigBuilder;
import com.netease.nimlib.avchat.net.protocol.response.RtcConfigResponse;
import com.netease.nimlib.biz.callback.ResponseCallback;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.ServiceEventType;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nrtc.engine.rawapi.RtcConfig;

/**
 * 请求传输配置完成后的回调
 */
final class ReloginConfigCallback extends ResponseCallback {
    final NimAVChatManager manager;
    final RtcConfig config;
    /**
     * Used only in the log message when the reply no longer matches the current chat.
     */
    final int reason;

    ReloginConfigCallback(NimAVChatManager manager, Request resId, RtcConfig config, int reason) {
        super(resId);
        this.manager = manager;
        this.config = config;
        this.reason = reason;
    }

    @Override
    public void onResponse(final ServiceEventType event) {
        if (!event.isSuccess()) {
            return;
        }
        // The check and the updates run on the handler's thread, where the manager's current chat,
        // rtcConfig and engine are read.
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // The chat may have ended or changed between request and reply, so a null current
                // chat or a different chat id discards the result.
                if (manager.currentChat == null || config.channel != manager.currentChat.getChatId()) {
                    Logger.error("AVChatManager", "relogin request config success , but not current , reason : " + reason);
                    return;
                }
                RtcConfigResponse e = (RtcConfigResponse) event;
                RtcConfigBuilder builder = new RtcConfigBuilder();
                builder.parse(e.getConfig());
                RtcConfig newConfig = builder.build();
                if (NIMUtil.isEmpty(newConfig.turn)
                        && NIMUtil.isEmpty(newConfig.proxy)
                        && NIMUtil.isEmpty(newConfig.reproxy)) {
                    Logger.error("AVChatManager", "relogin request config success , but all empty");
                    return;
                }
                Logger.info("AVChatManager", "relogin new config :" + e.getConfig());
                // Fields are replaced one by one: a reply with only a new turn keeps the old proxy
                // and reproxy.
                if (!NIMUtil.isEmpty(newConfig.turn)) {
                    config.turn = newConfig.turn;
                    manager.rtcConfig.turn = newConfig.turn;
                }
                if (!NIMUtil.isEmpty(newConfig.proxy)) {
                    config.proxy = newConfig.proxy;
                    manager.rtcConfig.proxy = newConfig.proxy;
                }
                if (!NIMUtil.isEmpty(newConfig.reproxy)) {
                    config.reproxy = newConfig.reproxy;
                    manager.rtcConfig.reproxy = newConfig.reproxy;
                }
                manager.engine.setNewLoginConfig(config);
            }
        });
    }
}
