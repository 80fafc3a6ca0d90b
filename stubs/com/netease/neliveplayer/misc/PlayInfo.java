// Stand-in for the NetEase player SDK's play-list entry (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.misc;

public class PlayInfo {
}
