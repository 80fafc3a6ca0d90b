// Stand-in for the NetEase IM SDK (nimlib): the SDK's session values. The signed-in account is the one the UIKit
// stand-in keeps at login.
package com.netease.nimlib;

import com.netease.nim.uikit.api.NimUIKit;

public final class SdkCache {
    public static String getAccount() {
        return NimUIKit.getAccount();
    }
}
