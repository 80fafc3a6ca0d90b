// Stand-in for the NetEase player SDK's key service settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.decrypt;

public class DecryptionKeyHolder {
    public static DecryptionKeyConfig config;
}
