// Stand-in for the NetEase IM SDK (nimlib): what the UIKit shows of a user.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
