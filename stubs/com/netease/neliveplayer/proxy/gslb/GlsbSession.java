// Stand-in for the NetEase player SDK's GSLB session (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

import java.util.UUID;

public class GlsbSession {
    public final String uuid = UUID.randomUUID().toString();
    public final String url;

    public GlsbSession(String url) {
        this.url = url;
    }
}
