// Stand-in for the NetEase player SDK's data source settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

import java.util.Map;

public class NEDataSourceConfig {
    public NECacheConfig cacheConfig;
    public NEDecryptionConfig decryptionConfig;
    public Map<String, String> headers;
}
