// Stand-in for the NetEase IM SDK (nimlib) mixpush core: finds the app's own push receiver (declared in its manifest) that the SDK receivers hand callbacks to.
package com.netease.nimlib.mixpush.receiver;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.netease.nimlib.sdk.mixpush.MeiZuPushReceiver;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.netease.nimlib.sdk.mixpush.VivoPushMessageReceiver;
import java.util.HashMap;
import java.util.Map;

public final class MixPushReceiverLocator {
    /** Receiver type -> the app's instance, or null when it declares none. */
    private static final Map<Class<?>, Object> found = new HashMap<>();

    public static MiPushMessageReceiver getMiPushReceiver(Context context) {
        return find(context, MiPushMessageReceiver.class);
    }

    public static MeiZuPushReceiver getMeiZuPushReceiver(Context context) {
        return find(context, MeiZuPushReceiver.class);
    }

    public static VivoPushMessageReceiver getVivoReceiver(Context context) {
        return find(context, VivoPushMessageReceiver.class);
    }

    private static synchronized <T> T find(Context context, Class<T> type) {
        if (context == null) {
            return null;
        }
        if (!found.containsKey(type)) {
            found.put(type, scan(context, type));
        }
        return type.cast(found.get(type));
    }

    private static Object scan(Context context, Class<?> type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers == null) {
                return null;
            }
            for (ActivityInfo receiver : info.receivers) {
                Class<?> c = Class.forName(receiver.name);
                if (type.isAssignableFrom(c)) {
                    return c.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
