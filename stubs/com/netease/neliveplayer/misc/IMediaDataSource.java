// Stand-in for the NetEase player SDK's media data source (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.misc;

public interface IMediaDataSource {
}
