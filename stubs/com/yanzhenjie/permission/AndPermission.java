// Stand-in for AndPermission (com.yanzhenjie:permission): with(ctx).permission(..).onGranted(..)
// .onDenied(..).start() answers at once when the app already holds every permission; otherwise a
// headless fragment asks Android for the missing ones (the runtime-permission prompt) and calls
// onGranted with all of them, or onDenied with those still refused.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private static final String TAG = "AndPermission";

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
                requestFragment(((FragmentActivity) context).getSupportFragmentManager()).ask(missing, this);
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

    private static RequestFragment requestFragment(FragmentManager manager) {
        RequestFragment headless = (RequestFragment) manager.findFragmentByTag(TAG);
        if (headless == null) {
            headless = new RequestFragment();
            try {
                manager.beginTransaction().add(headless, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException busy) {
                manager.beginTransaction().add(headless, TAG).commitAllowingStateLoss();
            }
        }
        return headless;
    }

    /** Headless fragment that runs the system permission request and answers the request. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<Request> pending = new SparseArray<>();
        private final SparseArray<String[]> notAsked = new SparseArray<>();
        private int nextCode = 1;

        void ask(List<String> permissions, Request request) {
            int code = nextCode;
            nextCode = nextCode % 0xfff + 1;
            pending.put(code, request);
            String[] asked = permissions.toArray(new String[0]);
            if (isAdded()) {
                requestPermissions(asked, code);
            } else {
                notAsked.put(code, asked);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int i = 0; i < notAsked.size(); i++) {
                requestPermissions(notAsked.valueAt(i), notAsked.keyAt(i));
            }
            notAsked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Request request = pending.get(requestCode);
            if (request == null) {
                return;
            }
            pending.remove(requestCode);
            request.answer(requireContext());
        }
    }
}
