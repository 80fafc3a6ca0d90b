// Stand-in for the NetEase player SDK's server command kinds (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.serverCmd;

public enum CmdType {
    GET, POST, PING, TRACEROUTE, CONTINUOUS_PING
}
