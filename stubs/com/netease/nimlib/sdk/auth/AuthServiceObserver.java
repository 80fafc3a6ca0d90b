// Stand-in for the NetEase IM SDK (nimlib): the login-state observer service. There is no IM link here, so the
// state never changes and the observers are only kept (NIMClient hands out PlainAuthServiceObserver).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
