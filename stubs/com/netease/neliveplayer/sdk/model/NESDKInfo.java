// Stand-in for the NetEase player SDK's SDK info (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NESDKInfo {
    public String version;
    public String deviceId;
}
