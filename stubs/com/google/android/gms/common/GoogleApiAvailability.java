// Stand-in for play-services-base (com.google.android.gms.common), written from its caller
// (com/netease/nimlib/mixpush/fcm/PlayServicesChecker.java). Here: Google Play services are never present (1 = SERVICE_MISSING).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    public int isGooglePlayServicesAvailable(Context context) { return 1; }
}
