// Stand-in for the NetEase IM SDK (nimlib) mixpush core: a push switch request (type, token, certificate).
package com.netease.nimlib.mixpush.model;

public class MixPushRequest {
    public final int pushType;
    public final String token;
    public final String certificate;

    public MixPushRequest(int pushType, String token, String certificate) {
        this.pushType = pushType;
        this.token = token;
        this.certificate = certificate;
    }
}
