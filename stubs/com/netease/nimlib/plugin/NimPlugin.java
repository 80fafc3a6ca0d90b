// Stand-in for the NetEase IM SDK (nimlib): what an SDK plugin (here mixpush) offers the core.
package com.netease.nimlib.plugin;

import android.content.Context;
import com.netease.nimlib.event.handler.ServiceEventHandler;
import com.netease.nimlib.event.type.ServiceEventType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.service.BaseService;
import java.util.Map;
import org.json.JSONObject;

public interface NimPlugin {
    Map<Class<?>, Class<? extends BaseService>> getServiceMap();

    Map<Class<? extends ServiceEventType>, ServiceEventHandler> getEventHandlers();

    void registerInteractions();

    void initMixPush(Context context);

    void startMixPush(Context context);

    MsgAttachment parseAttachment(int type, JSONObject attachment);
}
