// Stand-in for the NetEase player SDK's server command (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.serverCmd;

public class CmdInfo {
    public String name, target;
    public CmdType type;
    public int timeout, fileSize, oneSize, count, uploadPeriod;
    public double wait;
}
