// Stand-in for AndPermission (com.yanzhenjie:permission): with(ctx).permission(..).onGranted(..)
// .onDenied(..).start() answers from the permissions the app already holds.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    public static Request with(Context context) {
        return new Request(context);
    }

    public static class Request {
        private final Context context;
        private List<String> permissions = new ArrayList<>();
        private Action granted;
        private Action denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request onGranted(Action action) {
            granted = action;
            return this;
        }

        public Request onDenied(Action action) {
            denied = action;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }
}
