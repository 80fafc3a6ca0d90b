// Stand-in for the NetEase player SDK's storage directories (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();
    public Context context;
    private String root;

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    void init(Context context, String root) {
        this.context = context.getApplicationContext();
        this.root = root;
    }

    /** The directory of the kind, ending in a separator, or null before init. */
    public String getPath(StorageType type) {
        if (root == null) return null;
        File dir = new File(root, type.name().substring(5).toLowerCase(Locale.US));
        if (!dir.isDirectory()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
