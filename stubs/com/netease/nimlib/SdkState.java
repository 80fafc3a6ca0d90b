// Stand-in for the NetEase IM SDK (nimlib): the SDK's login state. No IM link exists here, so it stays UNLOGIN.
package com.netease.nimlib;

import com.netease.nimlib.sdk.StatusCode;

public final class SdkState {
    private static StatusCode status = StatusCode.UNLOGIN;

    public static StatusCode getStatus() {
        return status;
    }
}
