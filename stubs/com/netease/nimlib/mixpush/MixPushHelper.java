// Stand-in for the NetEase IM SDK (nimlib) mixpush core: which push platform this device uses.
package com.netease.nimlib.mixpush;

import com.netease.nimlib.log.Logger;

public final class MixPushHelper {
    /** The platform that last reported a token; 0 (none) until one does. */
    public static int getPushType() {
        return MixPushUtils.lastTokenType();
    }

    public static void start() {
        Logger.info("mix push start, type = " + getPushType());
    }
}
