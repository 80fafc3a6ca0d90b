/*
 * Runs network probes through a native engine and delivers each probe's outcome to a caller's
 * handler on the main thread. A single lazily built instance owns the native handle. init2 passes
 * the app key, token and a mode to the native side, and stores the context that createTasks later
 * reads. Probes start either from addresses fetched over HTTP (startDetect) or from addresses the
 * caller gives. Both paths go through createTasks, which registers each task in the shared
 * id-keyed map before asking the native side to run it. onDetectResult then looks the task up by
 * id, reports it through notifyResult and drops it from the map.
 */
package com.netease.nrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;
import com.netease.nrtc.monitor.EventMonitor;
import com.netease.nrtc.utility.NetworkUtils;
import com.netease.nrtc.utility.network.NetInfoUtils;
import com.netease.yunxin.base.http.HttpStack;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;
import com.netease.yunxin.base.utils.jni.LibraryUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDetector {
    /**
     * Source of task ids. incrementAndGet makes the first id 1, and because the field is static,
     * ids stay unique across every task this process creates.
     */
    private static final AtomicInteger taskIdGenerator = new AtomicInteger(0);
    private static volatile NetDetector instance;
    /**
     * Pending tasks keyed by id, guarded by their own monitor because createTasks, stopTask and
     * onDetectResult all touch the map.
     */
    private final SparseArray<DetectTask> tasks;
    private Context context;
    private Handler mainHandler;
    /**
     * Native engine instance. A value of 0 means none was created or it was disposed, and init2
     * then skips the native init.
     */
    private long nativeHandle;
    /**
     * Set once by init2, so later init2 calls are ignored, even with a different app key or token.
     */
    private boolean initialized;
    private String detectUrl;

    private NetDetector() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.detectUrl = "https://netdetect.example/detect.action";
        // The library must be loaded before create(), which is native.
        LibraryUtils.loadLibrary("nrtc_sdk");
        this.nativeHandle = this.create();
        this.tasks = new SparseArray<>();
        this.initialized = false;
    }

    /**
     * Double-checked locking. The volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static NetDetector getInstance() {
        if (instance == null) {
            synchronized (NetDetector.class) {
                if (instance == null) {
                    instance = new NetDetector();
                }
            }
        }

        return instance;
    }

    public void setDetectUrl(String url) {
        // Null or empty URLs, and ones not starting with http, are ignored and the previous value
        // is kept.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            this.detectUrl = url;
        }

    }

    public synchronized void init2(Context context, String appkey, String token) {
        if (!this.initialized) {
            if (this.nativeHandle != 0L) {
                long mode;
                // Mode 7 when the device is connected and on Wi-Fi, otherwise 6.
                mode = !NetworkUtils.isConnected(context) || !NetworkUtils.isWifiConnected(context) ? 6L : 7L;
                this.init(this.nativeHandle, appkey, token, mode);
            }

            // createTasks reads this context for each task's network type and mccmnc.
            this.context = context;
            this.initialized = true;
        }
    }

    public synchronized String startDetect(String appkey, int netType, int timeout, IRtcNetDetectHandler handler) {
        EventMonitor.onEvent(EventMonitor.NET_DETECT);
        // The id is returned at once and stamped on every task this call creates, so stopTask can
        // target them. Results arrive later on the handler.
        String uuid = UUID.randomUUID().toString();
        (new Thread(() -> {
            String url = this.detectUrl + "?appkey=" + appkey;
            HttpStack.HttpStackResponse response = HttpStack.doPost(url);
            if (response == null) {
                // -1: no response at all.
                this.notifyResult(handler, uuid, -1, null);
            } else {
                if (response.code != 200) {
                    // A non-200 HTTP status is passed through as the result code.
                    this.notifyResult(handler, uuid, response.code, null);
                } else {
                    String o = response.result;
                    if (StringUtils.isEmpty(o)) {
                        // -2: empty body.
                        this.notifyResult(handler, uuid, -2, null);
                    } else {
                        try {
                            JSONObject object = new JSONObject(o);
                            // A missing code reads as 0, which falls through to the error report
                            // below.
                            int code = object.optInt("code");
                            if (code == 200) {
                                JSONArray array = object.optJSONArray("turnaddrs");
                                Set<String> ips = new HashSet();
                                if (array != null && array.length() > 0) {
                                    // Only the first entry of turnaddrs is taken. proxyaddrs below
                                    // is read the same way, so at most one proxy is probed.
                                    ips.add(array.getString(0));
                                }

                                array = object.optJSONArray("proxyaddrs");
                                Set<String> proxys = new HashSet();
                                if (array != null && array.length() > 0) {
                                    proxys.add(array.getString(0));
                                }

                                Set<Integer> taskTypes = new HashSet();
                                taskTypes.add(netType);
                                if (ips.isEmpty()) {
                                    // -4: the server answered 200 but listed no turn address.
                                    code = -4;
                                } else {
                                    // One round with resType 0, tagged with this call's uuid.
                                    // Success is reported per task by onDetectResult, not here.
                                    this.createTasks(ips, proxys, taskTypes, timeout, 1, handler, uuid, 0);
                                }
                            }

                            // Reached with the server's own non-200 code or with -4.
                            if (code != 200) {
                                this.notifyResult(handler, uuid, code, null);
                            }
                        } catch (JSONException e) {
                            // -3: the body or an address entry can't be read as JSON.
                            this.notifyResult(handler, uuid, -3, null);
                        }

                    }
                }
            }
        })).start();
        return uuid;
    }

    public synchronized void startDetectTasks(Set<String> turnAddrs, Set<String> proxyAddrs, Set<Integer> taskTypes, int timeoutSec, int repeat, IRtcNetDetectHandler handler) {
        // These tasks get no uuid, so stopTask can't target them; resType is 0.
        this.createTasks(turnAddrs, proxyAddrs, taskTypes, timeoutSec, repeat, handler, null, 0);
    }

    public synchronized void detectByType(Set<String> turnAddrs, int type, int timeout, int flow, IRtcNetDetectHandler handler) {
        // Single type, no proxies and one round. flow goes to the native side as resType, and no
        // uuid is set.
        this.createTasks(turnAddrs, new HashSet(), new HashSet<Integer>() {
            {
                this.add(type);
            }
        }, timeout, 1, handler, null, flow);
    }

    /**
     * Builds one task per turn address, type and repeat round, multiplied by the proxy count when
     * proxies are given. Example: 2 turn addresses, 1 type, repeat 3 and 2 proxies give 2 × 1 × 3
     * × 2 = 12 tasks. With no proxies the same input gives 6 tasks, each with an empty proxy
     * address. A repeat of 0 or less creates nothing.
     */
    private void createTasks(Set<String> turnAddrs, Set<String> proxyAddrs, Set<Integer> taskTypes, int timeoutSec, int repeat, IRtcNetDetectHandler handler, String uuid, int resType) {
        EventMonitor.onEvent(EventMonitor.NET_DETECT);
        Iterator<String> turnIterator = turnAddrs.iterator();

        while(true) {
            while(turnIterator.hasNext()) {
                String ip = turnIterator.next();
                Iterator<Integer> typeIterator = taskTypes.iterator();

                while(typeIterator.hasNext()) {
                    int taskType = typeIterator.next();

                    // one round of tasks per repeat
                    for (int i = repeat; i-- > 0; ) {
                        NetDetector.DetectTask task;
                        if (proxyAddrs.isEmpty()) {
                            task = new NetDetector.DetectTask();
                            task.turnAddr = ip;
                            task.proxyAddr = "";
                            task.type = taskType;
                            task.id = taskIdGenerator.incrementAndGet();
                            // Network type and mccmnc are sampled when the task is created, not
                            // when its result comes back.
                            task.netType = NetInfoUtils.getNetTypeName(NetInfoUtils.getNetType(this.context));
                            task.mccmnc = NetInfoUtils.getMccMnc(this.context);
                            task.callback = handler;
                            task.uuid = uuid;
                            // Registered before detect() so a result for this id can find the
                            // task.
                            synchronized(this.tasks) {
                                this.tasks.put(task.id, task);
                            }

                            if (this.detect(this.nativeHandle, task.id, task.type, timeoutSec, task.turnAddr, task.proxyAddr, resType) == 0) {
                                Trace.d("NetDetector", "add detect task:" + task.toString());
                            } else {
                                // The native side did not accept the task, so it is dropped and no
                                // result is reported for it.
                                synchronized(this.tasks) {
                                    this.tasks.remove(task.id);
                                }
                            }
                        } else {
                            Iterator<String> proxyIterator = proxyAddrs.iterator();

                            while(proxyIterator.hasNext()) {
                                String proxyIP = proxyIterator.next();
                                task = new NetDetector.DetectTask();
                                task.turnAddr = ip;
                                task.proxyAddr = proxyIP;
                                task.type = taskType;
                                task.id = taskIdGenerator.incrementAndGet();
                                task.netType = NetInfoUtils.getNetTypeName(NetInfoUtils.getNetType(this.context));
                                task.mccmnc = NetInfoUtils.getMccMnc(this.context);
                                task.callback = handler;
                                task.uuid = uuid;
                                synchronized(this.tasks) {
                                    this.tasks.put(task.id, task);
                                }

                                if (this.detect(this.nativeHandle, task.id, task.type, timeoutSec, task.turnAddr, task.proxyAddr, resType) == 0) {
                                    Trace.d("NetDetector", "add detect task:" + task.toString());
                                } else {
                                    synchronized(this.tasks) {
                                        this.tasks.remove(task.id);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return;
        }
    }

    /**
     * Clears the callback of the first task carrying this uuid, so that task's result is logged
     * and dropped instead of reported. The task stays in the map until its result arrives. Tasks
     * without a uuid are never matched, and a null or empty uuid does nothing.
     */
    public synchronized void stopTask(String uuid) {
        if (!StringUtils.isEmpty(uuid)) {
            synchronized(this.tasks) {
                int i = 0;

                while(i < this.tasks.size()) {
                    NetDetector.DetectTask item = this.tasks.valueAt(i);
                    if (!uuid.equals(item.uuid)) {
                        ++i;
                    } else {
                        item.callback = null;
                        break;
                    }
                }

            }
        }
    }

    private void release() {
        if (this.nativeHandle != 0L) {
            this.dispose(this.nativeHandle);
            // Zeroed so a second release doesn't dispose the same handle again.
            this.nativeHandle = 0L;
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The native engine is freed only when this instance is garbage collected.
        this.release();
    }

    /**
     * Posts to the main looper, so handlers always run on the main thread, and a null handler
     * drops the report. A null result is replaced by an empty one holding just the uuid, which is
     * how startDetect's error codes reach the caller.
     */
    private void notifyResult(final IRtcNetDetectHandler handler, final String uuid, final int code, final RtcNetDetectResult result) {
        if (handler != null) {
            this.mainHandler.post(() -> {
                RtcNetDetectResult tmp = result;
                if (tmp == null) {
                    tmp = new RtcNetDetectResult();
                    tmp.uuid = uuid;
                }

                handler.onDetectResult(code, tmp);
            });
        }
    }

    /**
     * Matches a result to its task by id, narrowing the long id to the int map key. The task is
     * removed whether or not it was found or still had a callback, so each id is reported at most
     * once.
     */
    synchronized void onDetectResult(long task, int code, int loss, int rttMax, int rttMin, int rttAvg, int rttMdev, String rttInfo) {
        DetectTask aTask;
        synchronized(this.tasks) {
            aTask = this.tasks.get((int)task);
        }

        if (aTask != null && aTask.callback != null) {
            RtcNetDetectResult result = new RtcNetDetectResult();
            result.ip = aTask.turnAddr;
            result.proxyIp = aTask.proxyAddr;
            result.taskType = aTask.type;
            result.netType = aTask.netType;
            result.mccmnc = aTask.mccmnc;
            result.timestamp = System.currentTimeMillis();
            result.osType = "AOS";
            result.loss = loss;
            result.rttMax = rttMax;
            result.rttMin = rttMin;
            result.rttAvg = rttAvg;
            result.rttMdev = rttMdev;
            result.detailInfo = rttInfo;
            result.uuid = aTask.uuid;
            this.notifyResult(aTask.callback, aTask.uuid, code, result);
            Trace.i("NetDetector", "net detect task:" + task + " , code:" + code);
        } else {
            Trace.i("NetDetector", "not find task " + task + " info or task callback is null!");
        }

        synchronized(this.tasks) {
            this.tasks.remove((int)task);
        }
    }

    /**
     * The returned handle is stored in nativeHandle, where 0 counts as no engine.
     */
    private native long create();

    private native void init(long handle, String appkey, String token, long mode);

    /**
     * Returns 0 when the task is accepted. Any other value makes createTasks drop the task.
     */
    private native int detect(long handle, long taskId, int type, int timeoutSec, String turnAddr, String proxyAddr, int resType);

    private native void dispose(long handle);

    /**
     * Per-probe bookkeeping that onDetectResult copies into the result. stopTask may null the
     * callback.
     */
    private class DetectTask {
        public int id;
        public int type;
        public String turnAddr;
        public String proxyAddr;
        public String netType;
        public String mccmnc;
        public IRtcNetDetectHandler callback;
        public String uuid;

        private DetectTask() {
        }

        @Override
        public String toString() {
            return "Task{id=" + this.id + ", turn='" + this.turnAddr + '\'' + ", proxy='" + this.proxyAddr + '\'' + ", type=" + this.type + ", netType='" + this.netType + '\'' + ", mccmnc='" + this.mccmnc + '\'' + '}';
        }
    }
}
