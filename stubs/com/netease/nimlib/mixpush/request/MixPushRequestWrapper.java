// Stand-in for the NetEase IM SDK (nimlib) mixpush core: wraps a push request for the IM link.
package com.netease.nimlib.mixpush.request;

import com.netease.nimlib.mixpush.model.MixPushRequest;

public class MixPushRequestWrapper {
    public final MixPushRequest request;

    public MixPushRequestWrapper(MixPushRequest request) {
        this.request = request;
    }
}
