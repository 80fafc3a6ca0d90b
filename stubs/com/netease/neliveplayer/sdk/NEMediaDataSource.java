// Stand-in for the NetEase player SDK's media data source (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk;

import com.netease.neliveplayer.misc.IMediaDataSource;

public interface NEMediaDataSource extends IMediaDataSource {
    String getPath();
}
