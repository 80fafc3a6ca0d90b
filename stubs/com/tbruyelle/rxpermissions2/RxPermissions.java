// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), written from the app's own callers
// (activities and fragments calling new RxPermissions(this).request(...).subscribe(...)).
// Here: request() emits true at once when every permission is already granted; otherwise a
// headless fragment asks Android for the missing ones and emits whether all ended up granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * This stub has only the constructors and request(), without the library's public requestEach,
 * shouldShowRequestPermissionRationale or isGranted(String). Its isGranted is static,
 * package-private and takes a Context. Unlike the library, a request that Android cancels with no
 * permissions answered leaves the returned Observable with no value.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Emits one value, true only when all the permissions are granted, then completes. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            Context context = activity != null ? activity : fragment.requireContext();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(context, permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            AsyncSubject<Boolean> result = AsyncSubject.create();
            requestFragment().ask(missing.toArray(new String[0]), result);
            return result;
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity != null
                ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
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

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment that runs the system permission request and reports its outcome. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private final SparseArray<String[]> notAsked = new SparseArray<>();
        private int nextCode = 1;

        void ask(String[] permissions, AsyncSubject<Boolean> result) {
            int code = nextCode;
            nextCode = nextCode % 0xfff + 1;
            pending.put(code, result);
            if (isAdded()) {
                requestPermissions(permissions, code);
            } else {
                notAsked.put(code, permissions);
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
        public void onRequestPermissionsResult(int requestCode, String[] permissions,
                int[] grantResults) {
            AsyncSubject<Boolean> result = pending.get(requestCode);
            if (result == null || permissions.length == 0) {
                return;   // no permission answered: Android cancelled the request (another was up), which is no denial
            }
            pending.remove(requestCode);
            boolean all = permissions.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                all &= granted || isGranted(requireContext(), permissions[i]);
            }
            result.onNext(all);
            result.onComplete();
        }
    }
}
