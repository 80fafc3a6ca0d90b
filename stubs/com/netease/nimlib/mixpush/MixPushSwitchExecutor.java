// Stand-in for the NetEase IM SDK (nimlib) mixpush core: sends a push switch request over the IM link. There is no IM link here (plain stand-in): the request ends offline (code 1).
package com.netease.nimlib.mixpush;

import com.netease.nimlib.mixpush.request.MixPushRequestWrapper;

public abstract class MixPushSwitchExecutor implements Runnable {
    protected final MixPushRequestWrapper request;

    public MixPushSwitchExecutor(MixPushRequestWrapper request) {
        this.request = request;
    }

    @Override
    public void run() {
        onResult(1);
    }

    protected abstract void onResult(int code);
}
