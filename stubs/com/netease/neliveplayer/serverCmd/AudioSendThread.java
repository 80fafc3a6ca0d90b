// Stand-in for the NetEase player SDK's upload probe result (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.serverCmd;

public class AudioSendThread {
    public boolean success;
    public String message;
    public long costTime;
}
