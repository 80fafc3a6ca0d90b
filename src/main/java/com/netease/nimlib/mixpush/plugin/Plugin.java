/*
 * Plugin entry point for mix push, found through the @PluginEntry annotation. It maps the public
 * MixPushService interface to MixPushServiceImpl and binds IMixPushInteract to MixPushInteract. It
 * registers no event handlers and parses no attachments. The init hook configures mix push from
 * the global SDK options, and the start hook starts it through MixPushHelper.
 */
package com.netease.nimlib.mixpush.plugin;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.event.handler.ServiceEventHandler;
import com.netease.nimlib.event.type.ServiceEventType;
import com.netease.nimlib.log.SdkLog;
import com.netease.nimlib.mixpush.MixPushHelper;
import com.netease.nimlib.mixpush.MixPushUtils;
import com.netease.nimlib.mixpush.service.MixPushServiceImpl;
import com.netease.nimlib.plugin.NimPlugin;
import com.netease.nimlib.plugin.PluginEntry;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.service.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@PluginEntry
public class Plugin implements NimPlugin {

    @Override
    public final Map<Class<?>, Class<? extends BaseService>> getServiceMap() {
        // Sized for the single service this plugin provides.
        Map<Class<?>, Class<? extends BaseService>> map = new HashMap<>(1);
        // mix push core service
        map.put(MixPushService.class, MixPushServiceImpl.class);

        // Callers resolve MixPushService to MixPushServiceImpl through this map.
        return map;
    }

    @Override
    public final Map<Class<? extends ServiceEventType>, ServiceEventHandler> getEventHandlers() {
        // mix push no event handler
        return new HashMap<>();
    }

    @Override
    public final void registerInteractions() {
        // Lets other modules reach mix push behavior through the IMixPushInteract interface.
        InteractManager.getInstance().register(IMixPushInteract.class, MixPushInteract.class);
        SdkLog.logPlugin("PluginInteractManager add MixPushInteract");
    }

    @Override
    public final void initMixPush(Context context) {
        // Reads mixPushConfig from the options held by NimCore.
        MixPushUtils.init(NimCore.getOptions().mixPushConfig);
    }

    @Override
    public final void startMixPush(Context context) {
        // Starting is delegated entirely to MixPushHelper.
        MixPushHelper.start();
    }

    @Override
    public final MsgAttachment parseAttachment(int type, JSONObject attachmentStr) {
        // no attachment data to parse
        return null;
    }
}
