// Stand-in for the NetEase player SDK's definition entry (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEDefinitionData {
    public enum DefinitionType {SD, HD, SHD, FHD}
}
