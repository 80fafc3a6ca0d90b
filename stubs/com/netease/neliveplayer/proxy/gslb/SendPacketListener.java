// Stand-in for the NetEase player SDK's GSLB settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.gslb;

public class SendPacketListener {
    public boolean skipGslb;
    public String overrideUrl;
    public long refreshInterval;
    public long timeoutMs;
}
