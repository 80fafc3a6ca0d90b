/*
 * Handles OPPO push messages delivered through the heytap push SDK's app service. Data messages
 * whose JSON content has "nim" equal to "1" are treated as SDK notification clicks and go to mix
 * push platform 10. Other messages are passed to a handler class that the app declares in its own
 * manifest. That handler is found once per process by a package-manager query, created by
 * reflection and cached in the static delegate. The static alreadySearch flag means a failed
 * lookup is never repeated.
 */
package com.netease.nimlib.mixpush.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.netease.nimlib.mixpush.platform.MixPushPlatforms;
import com.netease.nimlib.sdk.mixpush.OppoAppPushMessageService;
import com.netease.nimlib.sdk.mixpush.OppoPushMessageService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoAppPushService extends AppPushService {

    /**
     * Set before the query runs, so an empty result or an exception still stops later lookups for
     * the life of the process.
     */
    public static boolean alreadySearch;
    /**
     * Cached handler. If it is assigned from outside, searchService returns it without querying
     * the package manager.
     */
    public static OppoAppPushMessageService delegate;

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        // The SDK's own handling runs before the message is forwarded.
        super.processMessage(context, appMessage);
        OppoAppPushMessageService service = searchService(context);
        if (service != null) {
            service.processMessage(context, appMessage);
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        String content = sptDataMessage.getContent();
        // Defaults to "0", so empty content, content that is not JSON, or content without a "nim"
        // key is forwarded to the app handler.
        String nim = "0";
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(content)) {
                jsonObject = new JSONObject(content);
            }
            if (jsonObject != null) {
                // getString throws when "nim" is missing, which skips the key copy and leaves the
                // map empty. For example, {"nim":"1","k":"v"} yields the map {nim=1, k=v}, which
                // is routed to platform 10.
                nim = jsonObject.getString("nim");
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    map.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // TextUtils.equals also accepts a null value for nim.
        if (TextUtils.equals(nim, "1")) {
            MixPushPlatforms.get(10).onNotificationClick(context, map);
        } else {
            OppoAppPushMessageService service = searchService(context);
            if (service != null) {
                service.processMessage(context, sptDataMessage);
            }
        }
    }

    /**
     * Returns the cached handler, or finds one service in this app's package that answers the
     * heytap receive action, instantiates it with its no-arg constructor, and caches it.
     */
    private OppoAppPushMessageService searchService(Context context) {
        if (delegate != null) {
            // 直接返回
            return delegate;
        }
        if (context == null) {
            return null;
        }
        if (alreadySearch) {
            return null;
        }
        alreadySearch = true;
        String action = "com.heytap.mcs.action.RECEIVE_MCS_MESSAGE";
        Intent intent = new Intent(action);
        // Limits the query to this app's own package.
        intent.setPackage(context.getPackageName());
        final PackageManager pm = context.getPackageManager();
        try {
            List<ResolveInfo> infos = pm.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
            if (infos == null) {
                return null;
            }

            for (final ResolveInfo info : infos) {
                // Each candidate's class is loaded by name and must be assignable to the handler
                // interface before an instance is created.
                if (info.serviceInfo != null
                        && info.serviceInfo.packageName.equals(context.getPackageName())
                        && OppoPushMessageService.class.isAssignableFrom(
                                Class.forName(info.serviceInfo.name))) {
                    delegate = (OppoAppPushMessageService) Class.forName(info.serviceInfo.name)
                            .newInstance();
                    return delegate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
