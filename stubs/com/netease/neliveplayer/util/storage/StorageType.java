// Stand-in for the NetEase player SDK's storage kinds (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.storage;

public enum StorageType {
    TYPE_FILE, TYPE_TEMP, TYPE_LOG
}
