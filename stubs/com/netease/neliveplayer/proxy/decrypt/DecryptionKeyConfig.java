// Stand-in for the NetEase player SDK's key service settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.decrypt;

public class DecryptionKeyConfig {
    public final String url;
    public final boolean requestEnabled;

    public DecryptionKeyConfig(String url, boolean requestEnabled) {
        this.url = url;
        this.requestEnabled = requestEnabled;
    }
}
