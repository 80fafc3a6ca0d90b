// Stand-in for the NetEase player SDK's key callback (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.decrypt;

public interface KeyCallback {
    void onKeyResult(int resultCode, byte[] key);
}
