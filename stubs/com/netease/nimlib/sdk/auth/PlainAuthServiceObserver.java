// Stand-in for the NetEase IM SDK (nimlib): the login-state observer service (see AuthServiceObserver). With no IM
// link the state never changes, so no observer is ever told anything and none is kept.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class PlainAuthServiceObserver implements AuthServiceObserver {
    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
    }
}
