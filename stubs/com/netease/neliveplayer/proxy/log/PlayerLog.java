// Stand-in for the NetEase player SDK's player log (neliveplayer, not served by any registry),
// written from its callers in the first commit: the same log as NELog.
package com.netease.neliveplayer.proxy.log;

public class PlayerLog extends NELog {
}
