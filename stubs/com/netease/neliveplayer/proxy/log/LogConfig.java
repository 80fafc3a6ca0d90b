// Stand-in for the NetEase player SDK's log settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.log;

public class LogConfig {
    public String userId, logDir, uploadUrl;
    public boolean uploadDisabled;
    public int encodeThreads, sendThreads, maxBackupFiles, maxLogFiles;
    public long maxFileSize;
}
