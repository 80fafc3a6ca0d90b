/*
 * Maps Google Play services availability to a cached level of 2, 1 or 0, where -1 means not yet
 * checked.
 */
package com.netease.nimlib.mixpush.fcm;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.log.Logger;

public final class PlayServicesChecker {
    private static int cachedStatus = -1;

    public static int getPlayServicesStatus() {
        Context context;
        // A null context returns -1 without caching anything, so a later call retries. Once any
        // level is stored, that cached value is returned from then on.
        if (cachedStatus >= 0 || (context = NimCore.getContext()) == null) {
            return cachedStatus;
        }
        try {
            // GoogleApiAvailability codes: SUCCESS (0), SERVICE_VERSION_UPDATE_REQUIRED (2) and
            // SERVICE_UPDATING (18) give 2; SERVICE_INVALID (9) and SERVICE_DISABLED (3) give 1;
            // any other code gives 0.
            switch (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)) {
                case 0:
                    cachedStatus = 2;
                    break;
                case 9:
                    cachedStatus = 1;
                    break;
                case 2:
                case 18:
                    cachedStatus = 2;
                    break;
                case 3:
                    cachedStatus = 1;
                    break;
                default:
                    cachedStatus = 0;
                    break;
            }
        } catch (Throwable t) {
            // A thrown check is cached as 0 like any other result, so it is never retried.
            cachedStatus = 0;
            Logger.warn("check Google Play Service exception = " + t);
        }
        Logger.warn("check Google Play Service status = " + cachedStatus);
        return cachedStatus;
    }
}
