/*
 * Keeps a per-URL cache of GSLB lookup results with two slots per URL, one used while on Wi-Fi and
 * one used on any other network, and keeps those slots fresh in the background. addPreloadUrls
 * registers URLs, starts lookups through GslbExecutor, starts a 60-second refresh loop on a work
 * handler, resolves the hosts, and on its first call starts a connectivity watcher whose events
 * invalidate slots and re-run lookups. queryPreloadUrl serves a single request: it answers from a
 * valid cached response or starts a one-off request, and races that against a timeout. postResult
 * delivers on the main thread, and the shared sessions list makes sure only the first of the
 * response and the timeout reaches the listener. init must run before any other call, because
 * appContext and config are read everywhere.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.NELog;
import com.netease.neliveplayer.serverCmd.CmdInfo;
import com.netease.neliveplayer.serverCmd.CmdManager;
import com.netease.neliveplayer.serverCmd.CmdThread;
import com.netease.neliveplayer.serverCmd.CmdType;
import com.netease.neliveplayer.util.PermissionUtils;
import com.netease.neliveplayer.util.handler.HandlerFactory;
import com.netease.neliveplayer.util.sys.NetworkUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GslbPreloadManager {
    /**
     * Application context stored by init and used for every network-type check and for the
     * connectivity watcher.
     */
    Context appContext;
    /**
     * Settings from init: refreshInterval, timeoutMs, skipGslb and overrideUrl are read from it.
     */
    SendPacketListener config;

    /**
     * One BranchPair per registered URL, where key is the URL, primary is the Wi-Fi slot and
     * fallback is the other-network slot; iterators of this copy-on-write list work on a snapshot,
     * so callbacks on other threads can walk it while it is being changed.
     */
    CopyOnWriteArrayList<BranchPair> gslbModels = new CopyOnWriteArrayList();
    /**
     * Pending queryPreloadUrl requests, guarded by synchronizing on the list itself; a task that
     * is still present has not yet been delivered.
     */
    public final List<GslbSessionTask> sessions = new LinkedList();

    private ConnectivityWatcher connectivityWatcher;
    /**
     * Monitor on which doTraceCommands waits until the command thread reports that it has
     * finished.
     */
    final Object traceLock = new Object();
    /**
     * Receives responses to the preload requests that executeGslbTask queues, and writes each into
     * the first pair whose key equals the response URL. It picks the slot by the network type at
     * the moment the response arrives, not when the request was sent.
     */
    private GslbExecutor.Callback gslbCallback = new GslbExecutor.Callback() {
        public final void onResponse(GslbResponse gslbResponse) {
            NELog.debug("NEPreloadManager","onResponse ");
            Iterator it = gslbModels.iterator();
            while (it.hasNext()) {
                BranchPair branchPair = (BranchPair) it.next();
                if (branchPair.key.equals(gslbResponse.url)) {
                    if (NetworkUtil.isWifi(appContext)) {
                        GslbResult gslbResult = branchPair.primary;
                        if (gslbResult == null) {
                            NELog.debug("NEPreloadManager","onResponse resultOfWifi is null");
                            return;
                        }
                        // On failure the previous response stays in place but is marked invalid,
                        // so the next executeGslbTask pass asks again for a slot that has status 2
                        // and valid false.
                        if (!gslbResponse.resultSet.success) {
                            gslbResult.valid = false;
                        } else {
                            gslbResult.response = gslbResponse;
                            gslbResult.valid = true;
                        }
                        // Status becomes 2 whether or not the request succeeded; valid is what
                        // tells success from failure.
                        gslbResult.status = 2;
                        branchPair.primary = gslbResult;
                        NELog.info("NEPreloadManager","onResponse,url:" + branchPair.key + ",duration:" + (System.currentTimeMillis() - gslbResult.timestamp) + ",GslbResultStatus WIFI:" + gslbResult.status);
                        return;
                    }
                    GslbResult gslbResult = branchPair.fallback;
                    if (gslbResult == null) {
                        NELog.debug("NEPreloadManager","onResponse resultOf4G is null");
                        return;
                    }
                    if (!gslbResponse.resultSet.success) {
                        gslbResult.valid = false;
                    } else {
                        gslbResult.response = gslbResponse;
                        gslbResult.valid = true;
                    }
                    gslbResult.status = 2;
                    branchPair.fallback = gslbResult;
                    NELog.info("NEPreloadManager","onResponse,true,url:" + branchPair.key + ",duration:" + (System.currentTimeMillis() - branchPair.fallback.timestamp) + ",GslbResultStatus 4G:" + gslbResult.status);
                    break;
                }
            }
        }
    };
    /**
     * Runs on workHandler roughly every 60 s. For the slot of the current network it marks a
     * finished result invalid once it has aged past refreshInterval, and if anything was marked it
     * runs executeGslbTask. With refreshInterval 300000 and a timestamp set 310000 ms ago, status
     * 2 turns into valid false and a new request is sent.
     */
    Runnable refreshTask = new Runnable() {
        public final void run() {
            if (NetworkUtil.isNetworkAvailable(appContext)) {
                Iterator it = gslbModels.iterator();
                boolean z = false;
                while (it.hasNext()) {
                    BranchPair branchPair = (BranchPair) it.next();
                    GslbResult gslbResult;
                    if (NetworkUtil.isWifi(appContext)) {
                        gslbResult = branchPair.primary;
                        // Age is measured from the timestamp that executeGslbTask set when it sent
                        // the request; slots with status 0 or 1 are never touched here.
                        if (!(gslbResult == null || System.currentTimeMillis() - gslbResult.timestamp <= config.refreshInterval || gslbResult.status != 2)) {
                            gslbResult.valid = false;
                            z = true;
                        }
                    } else {
                        gslbResult = branchPair.fallback;
                        if (!(gslbResult == null || System.currentTimeMillis() - gslbResult.timestamp <= config.refreshInterval || gslbResult.status != 2)) {
                            gslbResult.valid = false;
                            z = true;
                        }
                    }
                }
                if (z) {
                    executeGslbTask();
                }
            }
            // Reposts itself even when no network is available, so the loop continues until
            // removePreloadUrls clears workHandler.
            workHandler.postDelayed(refreshTask, 60000L);
        }
    };
    /**
     * On NETWORK_AVAILABLE or NETWORK_CHANGE it prepares the slot of the new network type and then
     * always re-runs executeGslbTask. On Wi-Fi every primary slot is invalidated regardless of
     * age; on other networks a fallback slot is invalidated only if it has status 2 and is older
     * than refreshInterval.
     */
    private ConnectivityWatcher.EventListener networkListener = new ConnectivityWatcher.EventListener() {
        public final void onNetworkEvent(NENetworkEnums.Event event) {
            if (event == NENetworkEnums.Event.NETWORK_AVAILABLE || event == NENetworkEnums.Event.NETWORK_CHANGE) {
                Iterator it;
                BranchPair branchPair;
                if (NetworkUtil.isWifi(appContext)) {
                    it = gslbModels.iterator();
                    while (it.hasNext()) {
                        branchPair = (BranchPair) it.next();
                        if (branchPair.primary != null) {
                            branchPair.primary.valid = false;
                        }
                        // A request that is still running for the other slot is set back to 0 with
                        // valid false, so it is requested again the next time that network type is
                        // current.
                        if (branchPair.fallback.status == 1) {
                            branchPair.fallback.status = 0;
                            branchPair.fallback.valid = false;
                        }
                    }
                } else {
                    it = gslbModels.iterator();
                    while (it.hasNext()) {
                        branchPair = (BranchPair) it.next();
                        if (branchPair.fallback != null && System.currentTimeMillis() - branchPair.fallback.timestamp > config.refreshInterval && branchPair.fallback.status == 2) {
                            branchPair.fallback.valid = false;
                        }
                        if (branchPair.primary.status == 1) {
                            branchPair.primary.status = 0;
                            branchPair.primary.valid = false;
                        }
                    }
                }
                executeGslbTask();
            }
        }
    };
    /**
     * Bound to the main looper, so postResult always runs listener callbacks on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the refresh loop, the query timeouts and the host-resolution tasks.
     */
    Handler workHandler = HandlerFactory.getInstance().createHandler("NEPreloadManagerHandler");

    /**
     * Extracts the host from each accepted URL and resolves it through InetAddress on workHandler;
     * the resolved address is not kept.
     */
    private static final class UrlResolveTask implements Runnable {
        private CopyOnWriteArrayList<String> urls;

        public UrlResolveTask(CopyOnWriteArrayList<String> copyOnWriteArrayList) {
            this.urls = copyOnWriteArrayList;
        }

        public final void run() {
            Iterator it = this.urls.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (!TextUtils.isEmpty(str) && GslbPreloadManager.isHttpUrl(str)) {
                    try {
                        Matcher matcher = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)", 2).matcher(str);
                        matcher.find();
                        GslbPreloadManager.resolveHostAddress(matcher.group());
                    } catch (IllegalStateException e) {
                        NELog.error("NEPreloadManager","parseDns，IllegalStateException： " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Holder class: the single instance is built the first time the holder class is accessed; the
     * constructor is private.
     */
    public static final class SingletonHolder {
        public static final GslbPreloadManager instance = new GslbPreloadManager();
    }

    /**
     * Case-sensitive prefix check; any string starting with "http" passes, so "https" URLs are
     * covered as well, and so are "rtmp" URLs.
     */
    static boolean isHttpUrl(String str) {
        return str.startsWith("http") || str.startsWith("https") || str.startsWith("rtmp");
    }

    private GslbPreloadManager() {
    }

    /**
     * Stores the application context instead of the caller's context, and copies overrideUrl into
     * a static field of GslbManager that all of its instances see.
     */
    public final void init(Context context, SendPacketListener sendPacketListener) {
        NELog.debug("NEPreloadManager","init ");
        this.appContext = context.getApplicationContext();
        this.config = sendPacketListener;
        GslbManager.overrideUrl = sendPacketListener.overrideUrl;
    }

    /**
     * Null or empty input is ignored. The copy taken here is shared by registration and by the
     * resolve task. Lookups start before the refresh loop and resolve task are queued, and the
     * watcher is created only when none exists.
     */
    public final void addPreloadUrls(ArrayList<String> arrayList) {
        NELog.debug("NEPreloadManager","addPreloadUrls ");
        if (arrayList == null || arrayList.size() == 0) {
            NELog.debug("NEPreloadManager","addPreloadUrls return");
            return;
        }
        CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(arrayList);
        addPreloadUrlsInternal(copyOnWriteArrayList);
        executeGslbTask();
        this.workHandler.postDelayed(this.refreshTask, 60000L);
        this.workHandler.post(new UrlResolveTask(copyOnWriteArrayList));
        if (this.connectivityWatcher == null) {
            this.connectivityWatcher = new ConnectivityWatcher(this.appContext, this.networkListener);
            ConnectivityWatcher watcher = this.connectivityWatcher;
            // Without ACCESS_NETWORK_STATE the method returns after connectivityWatcher is
            // assigned but before the receiver is registered; the unregister in removePreloadUrls
            // catches the exception this later causes.
            if (!PermissionUtils.hasPermission(watcher.context, "android.permission.ACCESS_NETWORK_STATE")) {
                NELog.debug("NEConnectivityWatcher", "unable to startup ConnectivityWatcher, as without permission");
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) watcher.context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Seeds the watcher with the current connection state before broadcasts start
                // arriving.
                watcher.connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
                watcher.typeName = watcher.connected ? activeNetworkInfo.getTypeName() : null;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            watcher.context.registerReceiver(watcher.receiver, filter);
        }
    }

    /**
     * Adds a pair for each non-empty accepted URL that is not already a key. Both slots start with
     * status 0, valid true and the current time, so the next executeGslbTask requests the slot for
     * the current network. Duplicate URLs, both within the input and against existing pairs, are
     * skipped.
     */
    private synchronized void addPreloadUrlsInternal(CopyOnWriteArrayList<String> copyOnWriteArrayList) {
        NELog.debug("NEPreloadManager","addPreloadUrlsInternal ");
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (!TextUtils.isEmpty(str) && isHttpUrl(str)) {
                Iterator it2 = this.gslbModels.iterator();
                boolean z = false;
                while (it2.hasNext()) {
                    boolean z2;
                    if (((BranchPair) it2.next()).key.equals(str)) {
                        z2 = true;
                    } else {
                        z2 = false;
                    }
                    if (z2) {
                        z = true;
                    }
                }
                if (!z) {
                    BranchPair branchPair = new BranchPair();
                    branchPair.key = str;
                    GslbResult gslbResult = new GslbResult();
                    gslbResult.status = 0;
                    gslbResult.valid = true;
                    gslbResult.timestamp = System.currentTimeMillis();
                    branchPair.primary = gslbResult;
                    NELog.info("NEPreloadManager","buildGslbDataModel,url:" + branchPair.key + ",GslbResultStatus WIFI:" + gslbResult.status);
                    gslbResult = new GslbResult();
                    gslbResult.status = 0;
                    gslbResult.valid = true;
                    gslbResult.timestamp = System.currentTimeMillis();
                    branchPair.fallback = gslbResult;
                    NELog.info("NEPreloadManager","buildGslbDataModel,url:" + branchPair.key + ",GslbResultStatus 4G:" + gslbResult.status);
                    this.gslbModels.add(branchPair);
                }
            }
        }
    }

    // status: 0 = not requested yet, 1 = request running, 2 = response received
    final synchronized void executeGslbTask() {
        // Walks the pairs from last to first and looks only at the slot for the current network. A
        // slot is requested when its status is 0, or when it is 2 with valid false; it is then set
        // to 1 with a fresh timestamp. Slots with status 1 are skipped, so a running request is
        // not sent twice.
        NELog.debug("NEPreloadManager","executeGslbTask ");
        if (this.gslbModels == null || this.gslbModels.size() == 0) {
            NELog.debug("NEPreloadManager","executeGslbTask return");
            return;
        }
        for (int size = this.gslbModels.size() - 1; size >= 0; size--) {
            BranchPair branchPair = (BranchPair) this.gslbModels.get(size);
            boolean isWifi = NetworkUtil.isWifi(this.appContext);
            GslbResult gslbResult = isWifi ? branchPair.primary : branchPair.fallback;
            if (gslbResult != null && (gslbResult.status == 0 || (gslbResult.status == 2 && !gslbResult.valid))) {
                gslbResult.status = 1;
                gslbResult.timestamp = System.currentTimeMillis();
                if (isWifi) {
                    branchPair.primary = gslbResult;
                } else {
                    branchPair.fallback = gslbResult;
                }
                GslbExecutor instance = GslbExecutor.getInstance();
                String toGslbUrl = branchPair.key;
                GslbExecutor.Callback callback = this.gslbCallback;
                // The request is queued only while the executor is enabled; its answer arrives
                // through gslbCallback.
                if (instance.enabled) {
                    instance.executor.execute(instance.new RequestTask(toGslbUrl, callback));
                }
                NELog.info("NEPreloadManager","executeGslbTask,url:" + branchPair.key + ",GslbResultStatus is wifi:" + isWifi + gslbResult.status + "，isValid：" + gslbResult.valid);
            }
        }
    }

    /**
     * Posts to the main thread. Whichever of the response and the timeout gets there first removes
     * the session and cancels the timeout; a later call finds the session gone and only logs. The
     * listener is always given a response that has a result set, a server list, and the original
     * URL somewhere in that list.
     */
    final void postResult(GslbSessionTask gslbSessionTask, GslbResponse gslbResponse) {
        this.mainHandler.post(new Runnable() {
            public final void run() {
                synchronized (sessions) {
                    if (gslbSessionTask == null || !sessions.contains(gslbSessionTask)) {
                        NELog.debug("NEPreloadManager","postResult Session is null or SessionList not contain session");
                    } else {
                        sessions.remove(gslbSessionTask);
                        workHandler.removeCallbacks(gslbSessionTask.task);
                        GslbResponse postResult;
                        boolean z;
                        // A successful response is cached only when it carries no trace commands;
                        // when it does, the commands run and the response is not cached. Failed
                        // responses are never cached.
                        if (gslbResponse != null) {
                            if (gslbResponse.resultSet == null || !gslbResponse.resultSet.success) {
                                NELog.debug("NEPreloadManager","Gslb Request fail,do not cache gslb result");
                            } else if (gslbResponse.timing == null || TextUtils.isEmpty(gslbResponse.timing.traceCmds)) {
                                cacheSingleGslbTaskResult(gslbResponse);
                            } else {
                                // Needs its own thread because doTraceCommands blocks on traceLock
                                // until the command thread finishes, and this code is running on
                                // the main thread.
                                new Thread(new Runnable() {
                                    public final void run() {
                                        doTraceCommands(gslbResponse);
                                    }
                                }).start();
                            }
                            postResult = gslbResponse;
                            if (postResult.resultSet == null) {
                                postResult.resultSet = new GslbResultSet();
                                postResult.resultSet.success = false;
                            }
                            if (postResult.resultSet.serverModels == null) {
                                postResult.resultSet.serverModels = new ArrayList();
                            }
                            z = false;
                            // The original URL is appended when it is missing: a session for "u"
                            // with servers [s1, s2] delivers [s1, s2, u], so the caller always has
                            // the source to fall back on.
                            for (NEGslbServerModel nEGslbServerModel : postResult.resultSet.serverModels) {
                                if (gslbSessionTask.url.equals(nEGslbServerModel.url)) {
                                    z = true;
                                }
                            }
                            if (!z) {
                                NELog.debug("NEPreloadManager","add origin url");
                                NEGslbServerModel originServer = new NEGslbServerModel();
                                originServer.url = gslbSessionTask.url;
                                postResult.resultSet.serverModels.add(originServer);
                            }
                        } else {
                            // A null result comes from a timeout, a skipped lookup or an unusable
                            // URL, and is replaced by a failed response whose only server is the
                            // original URL.
                            NELog.debug("NEPreloadManager","postResult result is null");
                            String url = gslbSessionTask.url;
                            postResult = new GslbResponse();
                            postResult.url = url;
                            GslbResultSet resultSet = new GslbResultSet();
                            resultSet.success = false;
                            NEGslbServerModel originServer = new NEGslbServerModel();
                            originServer.url = url;
                            resultSet.serverModels = new ArrayList(1);
                            resultSet.serverModels.add(originServer);
                            postResult.resultSet = resultSet;
                            postResult.extraInfo = null;
                            postResult.timing = null;
                        }
                        // Called while the sessions lock is held, on the main thread.
                        if (gslbSessionTask.listener != null) {
                            gslbSessionTask.listener.onGslbResponse(postResult);
                        }
                    }
                }
            }
        });
    }

    public final GslbSessionTask queryPreloadUrl(String str, GslbCallback mixAudioListener) {
        NELog.debug("NEPreloadManager","queryPreloadUrl url:" + str + ",isRefresh:false");
        final GslbSessionTask gslbSessionTask = new GslbSessionTask(str, mixAudioListener);
        synchronized (this.sessions) {
            this.sessions.add(gslbSessionTask);
        }
        if (this.config.skipGslb || str.startsWith("nemediadatasource://") || !isHttpUrl(str)) {
            postResult(gslbSessionTask, null);
        } else {
            Runnable timeoutTask = new Runnable() {
                public final void run() {
                    NELog.debug("NEPreloadManager","queryPreloadUrl GslbTask onResponse time out");
                    postResult(gslbSessionTask, null);
                }
            };
            this.workHandler.postDelayed(timeoutTask, this.config.timeoutMs);
            gslbSessionTask.task = timeoutTask;
            executeMainGslbTask(str, new GslbExecutor.Callback() {
                @Override
                public void onResponse(GslbResponse gslbResponse) {
                    NELog.debug("NEPreloadManager","queryPreloadUrl GslbTask onResponse ok");
                    postResult(gslbSessionTask, gslbResponse);
                }
            });
        }
        return gslbSessionTask;
    }

    /**
     * Uses the first pair whose key matches. Its slot for the current network is answered straight
     * from cache on the caller's thread when it is valid with status 2; otherwise, and for URLs
     * that are not registered, a fresh request is sent.
     */
    private void executeMainGslbTask(final String str, final GslbExecutor.Callback callback) {
        NELog.debug("NEPreloadManager","executeMainGslbTask ");
        Iterator it = this.gslbModels.iterator();
        boolean z = false;
        while (it.hasNext()) {
            BranchPair branchPair = (BranchPair) it.next();
            if (str.equals(branchPair.key)) {
                GslbResult select = branchPair.select(NetworkUtil.isWifi(this.appContext));
                if (select.valid && select.status == 2) {
                    callback.onResponse(select.response);
                } else {
                    executeSingleGslbTask(str, callback);
                }
                z = true;
                break;
            }
        }
        if (!z) {
            executeSingleGslbTask(str, callback);
        }
    }

    /**
     * Adds a pair only for a URL that is not yet tracked, and leaves existing pairs unchanged. The
     * new pair holds the response in the slot for the current network with status 2, while the
     * other slot gets status 0, so executeGslbTask will request it after a network change.
     */
    public final void cacheSingleGslbTaskResult(GslbResponse gslbResponse) {
        boolean z = false;
        NELog.debug("NEPreloadManager","cacheSingleGslbTaskResult ");
        if (gslbResponse == null) {
            NELog.debug("NEPreloadManager","cacheSingleGslbTaskResult preloadResult is null");
            return;
        }
        Iterator it = this.gslbModels.iterator();
        while (it.hasNext()) {
            if (((BranchPair) it.next()).key.equals(gslbResponse.url)) {
                z = true;
            }
        }
        if (!z) {
            BranchPair branchPair = new BranchPair();
            branchPair.key = gslbResponse.url;
            GslbResult gslbResult = new GslbResult();
            GslbResult gslbResult2 = new GslbResult();
            if (NetworkUtil.isWifi(this.appContext)) {
                gslbResult.status = 2;
                gslbResult.response = gslbResponse;
                gslbResult2.status = 0;
            } else {
                gslbResult.status = 0;
                gslbResult2.status = 2;
                gslbResult2.response = gslbResponse;
            }
            gslbResult.valid = true;
            gslbResult.timestamp = System.currentTimeMillis();
            gslbResult2.valid = true;
            gslbResult2.timestamp = System.currentTimeMillis();
            branchPair.primary = gslbResult;
            branchPair.fallback = gslbResult2;
            this.gslbModels.add(branchPair);
        }
        NELog.info("NEPreloadManager","cacheSingleGslbTaskResult hasUrlInGslbList:" + z + ",url:" + gslbResponse.url);
    }

    /**
     * Each call starts a new thread that blocks in makeRequest and then invokes the callback on
     * that thread; postResult moves delivery to the main thread.
     */
    private void executeSingleGslbTask(final String str, final GslbExecutor.Callback callback) {
        NELog.debug("NEPreloadManager","executeSingleGslbTask ");
        Runnable requestTask = new Runnable() {
            public final void run() {
                GslbResponse makeRequest = new GslbManager().makeRequest(str);
                callback.onResponse(makeRequest);
            }
        };
        new Thread(requestTask).start();
    }

    /**
     * Removes the first pair matching each URL, skipping null entries. Once no pairs remain,
     * everything pending on workHandler is cleared, including the refresh loop, and the
     * connectivity receiver is unregistered, so a later addPreloadUrls starts both again.
     */
    public final synchronized void removePreloadUrls(ArrayList<String> arrayList) {
        NELog.debug("NEPreloadManager","removePreloadUrls ");
        if (arrayList == null || arrayList.size() == 0) {
            NELog.debug("NEPreloadManager","removePreloadUrls return");
        } else {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str != null) {
                    Iterator it2 = this.gslbModels.iterator();
                    while (it2.hasNext()) {
                        BranchPair branchPair = (BranchPair) it2.next();
                        if (str.equals(branchPair.key)) {
                            // Removing while iterating is allowed because the copy-on-write
                            // iterator works on a snapshot; the break stops after the first match.
                            this.gslbModels.remove(branchPair);
                            break;
                        }
                    }
                }
            }
            if (this.gslbModels.size() == 0) {
                this.workHandler.removeCallbacksAndMessages(null);
                if (this.connectivityWatcher != null) {
                    ConnectivityWatcher watcher = this.connectivityWatcher;
                    try {
                        watcher.context.unregisterReceiver(watcher.receiver);
                    } catch (IllegalArgumentException e) {
                        NELog.debug("NEPreloadManager","removePreloadUrls receiver not registered");
                    }
                    this.connectivityWatcher = null;
                }
            }
        }
    }

    /**
     * Maps each URL, in insertion order, to the status (0, 1 or 2) of its slot for the current
     * network.
     */
    public final synchronized Map<String, Integer> queryPreloadUrls() {
        Map<String, Integer> linkedHashMap;
        NELog.debug("NEPreloadManager","queryPreloadUrls ");
        linkedHashMap = new LinkedHashMap();
        boolean isWifi = NetworkUtil.isWifi(this.appContext);
        for (BranchPair branchPair : this.gslbModels) {
            linkedHashMap.put(branchPair.key, Integer.valueOf(branchPair.select(isWifi).status));
        }
        return linkedHashMap;
    }

    /**
     * Blocking DNS lookup; returns the address text, or null when the host cannot be resolved.
     */
    static String resolveHostAddress(String str) {
        try {
            return InetAddress.getByName(str).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds traceLock for the whole run, so trace runs happen one at a time. It parses the JSON
     * command list into CmdInfo entries, starts a CmdThread only when none is alive, and then
     * waits on traceLock; wait releases the monitor, which lets onFinished take it and notify.
     */
    private void doTraceCommands(GslbResponse gslbResponse) {
        synchronized (this.traceLock) {
            NELog.debug("NEPreloadManager","Gslb trace info,do trace cmd");
            CmdManager instance = CmdManager.Holder.instance;
            String str = gslbResponse.timing.traceCmds;
            CmdManager.CmdListener aa = new CmdManager.CmdListener() {
                @Override
                public void onFinished() {
                    synchronized (traceLock) {
                        traceLock.notify();
                        NELog.debug("NEPreloadManager","gslb server cmd notify");
                    }
                }
            };
            NELog.debug("CmdManager", "parseCmdByGslb: " + str);
            // Stays null only when the outer JSON array cannot be parsed; an error on a later
            // element leaves the remaining entries null.
            CmdInfo[] cmdInfoArr = null;
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                cmdInfoArr = new CmdInfo[length];
                int i = 0;
                while (i < length) {
                    // For [{"cmdName":"ping","params":{"host":"h","wait":0.5,"count":3}}] the
                    // result is one PING entry with target "h", wait 0.5 and count 3. An unknown
                    // cmdName produces an entry with only its name set.
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    CmdInfo cmdInfo = new CmdInfo();
                    String string = jSONObject.getString("cmdName");
                    JSONObject jSONObject2 = jSONObject.getJSONObject("params");
                    cmdInfo.name = string;
                    if ("httpGet".equals(string)) {
                        cmdInfo.type = CmdType.GET;
                        cmdInfo.target = jSONObject2.getString("url");
                        cmdInfo.timeout = jSONObject2.getInt("timeout");
                    } else if ("httpPost".equals(string)) {
                        cmdInfo.type = CmdType.POST;
                        cmdInfo.target = jSONObject2.getString("url");
                        cmdInfo.timeout = jSONObject2.getInt("timeout");
                        cmdInfo.fileSize = jSONObject2.getInt("fileSize");
                        // The chunk size defaults to 1024 when oneSize is missing; the other
                        // fields are required and throw when absent.
                        cmdInfo.oneSize = jSONObject2.optInt("oneSize", 1024);
                    } else if ("ping".equals(string)) {
                        cmdInfo.type = CmdType.PING;
                        cmdInfo.target = jSONObject2.getString("host");
                        cmdInfo.wait = jSONObject2.getDouble("wait");
                        cmdInfo.count = jSONObject2.getInt("count");
                    } else if ("traceroute".equals(string)) {
                        cmdInfo.type = CmdType.TRACEROUTE;
                        cmdInfo.target = jSONObject2.getString("host");
                    } else if ("continuous_ping".equals(string)) {
                        cmdInfo.type = CmdType.CONTINUOUS_PING;
                        cmdInfo.target = jSONObject2.getString("host");
                        cmdInfo.wait = jSONObject2.getDouble("wait");
                        cmdInfo.count = jSONObject2.getInt("count");
                        cmdInfo.uploadPeriod = jSONObject2.getInt("upload_period");
                    }
                    cmdInfoArr[i] = cmdInfo;
                    i++;
                }
            } catch (Exception e) {
                NELog.info("CmdManager", "parseCmdByGslb error: ", e);
            }
            if (cmdInfoArr != null) {
                // When a command thread is already running, this request is dropped rather than
                // queued, and no wait takes place.
                if (instance.thread == null || !instance.thread.isAlive()) {
                    instance.thread = new CmdThread(instance, "server_cmd_thread", cmdInfoArr, aa);
                    instance.thread.start();
                    // Blocks until the command thread reports completion through the listener.
                    try {
                        NELog.debug("NEPreloadManager","gslb server cmd wait");
                        this.traceLock.wait();
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    NELog.warn("CmdManager", "cmd thread is alive so cancel this request");
                }
            }
        }
    }
}
