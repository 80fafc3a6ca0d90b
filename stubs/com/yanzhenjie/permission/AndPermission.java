// Stand-in for AndPermission (com.yanzhenjie:permission): with(ctx).permission(..).onGranted(..)
// .onDenied(..).start() answers at once when the app already holds every permission; otherwise it asks
// Android for the missing ones (the runtime-permission prompt) through the RxPermissions stand-in and calls
// onGranted with all of them, or onDenied with those still refused.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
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
            List<String> missing = missing(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (context instanceof FragmentActivity) {
                new RxPermissions((FragmentActivity) context).request(missing.toArray(new String[0]))
                        .subscribe(all -> answer(context));
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }

        void answer(Context context) {
            List<String> refused = missing(context, permissions);
            if (refused.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    static List<String> missing(Context context, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        return missing;
    }
}
