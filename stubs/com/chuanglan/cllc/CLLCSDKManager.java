// Stand-in for the Chuanglan liveness-check SDK (com.chuanglan.cllc), written from the app's own
// callers (OrpVerifiedHelper, VerifiedActivity, LivenessActivity). Here there is no camera and no
// detector: init reports status 1000 (initialised) on the main thread; setting the liveness listener
// (what starts a check in the app) reports detectTimeout() once the parameter's time (seconds, 10 if
// unset) has passed, so the app's own timeout path runs. Nothing ever reports a verified result.
package com.chuanglan.cllc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.chuanglan.cllc.listener.InitStateListener;
import com.chuanglan.cllc.listener.LivenessListener;
import com.chuanglan.cllc.modle.CLLCParameter;

public class CLLCSDKManager {
    private static final CLLCSDKManager INSTANCE = new CLLCSDKManager();
    private Handler pending;
    private CLLCParameter parameter;
    private LivenessListener listener;

    public static CLLCSDKManager getInstance() { return INSTANCE; }

    public void init(Context context, String appId, String appKey, final InitStateListener l) {
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.getInitStatus(1000, "init success"));
    }

    public void setCLLCParameter(CLLCParameter p) { parameter = p; }

    public void setLivenessListener(final LivenessListener l, String url) {
        if (pending != null) pending.removeCallbacksAndMessages(null);
        pending = null;
        listener = l;
        if (l == null) return;
        int secs = parameter != null && parameter.getTime() > 0 ? parameter.getTime() : 10;
        pending = new Handler(Looper.getMainLooper());
        pending.postDelayed(() -> { if (listener == l) l.detectTimeout(); }, secs * 1000L);
    }
}
