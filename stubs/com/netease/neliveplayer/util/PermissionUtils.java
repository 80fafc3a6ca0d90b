// Stand-in for the NetEase player SDK's permission check (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
