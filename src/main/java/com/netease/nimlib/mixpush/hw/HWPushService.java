/*
 * Receives Huawei HMS push callbacks, gives new tokens to the push platform registered under type
 * 6, and relays each event to an app-supplied HWPushMessageService subclass. That delegate is
 * looked up once by querying the app's own services for the HMS messaging action and creating the
 * first matching class by reflection. Both fields are static, so the lookup result is shared by
 * every instance of this service.
 */
package com.netease.nimlib.mixpush.hw;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.mixpush.platform.MixPushChannels;
import com.netease.nimlib.sdk.mixpush.HWPushMessageService;

import java.util.List;

public class HWPushService extends HmsMessageService {
    /**
     * A delegate assigned here before any callback skips the package search entirely.
     */
    public static HWPushMessageService delegate;
    /**
     * Marks that the search has already been tried, so a failed or empty search is not repeated.
     */
    public static boolean alreadySearch = false;

    @Override // com.huawei.hms.push.HmsMessageService
    public void onNewToken(String token) {
        // The SDK's own platform receives the token before the app delegate does.
        MixPushChannels.getPlatform(6).onToken(token);
        HWPushMessageService searchService = searchService(NimCore.getContext());
        if (searchService != null) {
            searchService.onNewToken(token);
        }
    }

    @Override // com.huawei.hms.push.HmsMessageService
    public void onMessageReceived(RemoteMessage remoteMessage) {
        HWPushMessageService searchService = searchService(NimCore.getContext());
        if (searchService != null) {
            searchService.onMessageReceived(remoteMessage);
        }
    }

    @Override // com.huawei.hms.push.HmsMessageService
    public void onMessageSent(String msgId) {
        HWPushMessageService searchService = searchService(NimCore.getContext());
        if (searchService != null) {
            searchService.onMessageSent(msgId);
        }
    }

    @Override // com.huawei.hms.push.HmsMessageService
    public void onDeletedMessages() {
        HWPushMessageService searchService = searchService(NimCore.getContext());
        if (searchService != null) {
            searchService.onDeletedMessages();
        }
    }

    @Override // com.huawei.hms.push.HmsMessageService
    public void onSendError(String msgId, Exception exception) {
        HWPushMessageService searchService = searchService(NimCore.getContext());
        if (searchService != null) {
            searchService.onSendError(msgId, exception);
        }
    }

    private HWPushMessageService searchService(Context context) {
        if (delegate != null) {
            return delegate;
        }
        // Without a context nothing is searched and alreadySearch stays false, so a later call
        // with a context can still search.
        if (context == null) {
            return null;
        }
        if (alreadySearch) {
            return null;
        }
        // The flag is set before searching, so even a search that throws counts as done.
        alreadySearch = true;
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT");
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        try {
            List<ResolveInfo> listQueryIntentServices = packageManager.queryIntentServices(intent, 64);
            if (listQueryIntentServices != null) {
                for (ResolveInfo resolveInfo : listQueryIntentServices) {
                    // A match must be declared in this app's package and its class must extend
                    // HWPushMessageService. newInstance needs an accessible no-argument
                    // constructor; if it fails, the exception is caught and null is returned.
                    if (resolveInfo.serviceInfo != null && resolveInfo.serviceInfo.packageName.equals(context.getPackageName()) && HWPushMessageService.class.isAssignableFrom(Class.forName(resolveInfo.serviceInfo.name))) {
                        delegate = (HWPushMessageService) Class.forName(resolveInfo.serviceInfo.name).newInstance();
                        return delegate;
                    }
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
