/*
 * Asks the GSLB service where to push a stream and blocks the caller until a result is settled or
 * 6.5 seconds pass. request posts from a background HTTP thread and then waits on lock.
 * GslbRequestCallback fills outParam or results, or hands candidates to testRtmpUrls or the
 * room-server probes, and these notify lock when they finish. The done flag is checked and set
 * under lock, so the first result wins and later probes stand down once the wait ends.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.Proxy.GslbOutParam.CND_TYPE;
import com.netease.LSMediaCapture.Proxy.GslbOutParam.SourceType;
import com.netease.LSMediaCapture.http.GslbEndpoints;
import com.netease.LSMediaCapture.http.HttpRequest;
import com.netease.LSMediaCapture.http.HttpTask;
import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.util.string.StringUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GslbManager {
    static final String primaryUrl = GslbEndpoints.PRIMARY_URL;
    static final String backupUrl = GslbEndpoints.BACKUP_URL;
    /**
     * Paces testRtmpUrls: the loop waits on it for each candidate, and probe threads notify it
     * early once their connect finishes.
     */
    private final byte[] rtmpLock = new byte[0];
    final byte[] lock = new byte[0];

    /**
     * Set when a result is settled or the wait has ended; probes check it before publishing.
     */
    AtomicBoolean done = new AtomicBoolean(false);
    List<GslbOutParam> results = null;

    GslbOutParam outParam;
    /**
     * Position of the current candidate, in roomServers for room probes or in the RTMP list during
     * testRtmpUrls.
     */
    int roomIndex;
    JSONArray roomServers;

    /**
     * Blocks for up to 6500 ms. With a non-null outList, the callback fills it with one entry per
     * RTMP server instead of probing; otherwise out receives the chosen server.
     */
    public final void request(String sourceUrl, List<GslbOutParam> outList, GslbOutParam out, String network) {
        outParam = out;
        results = outList;
        outParam.url = sourceUrl;
        JSONObject body = new JSONObject();
        JSONObject sdkParams = GslbJsonUtil.buildSdkParams(network, sourceUrl);
        try {
            body.put("pushUrl", sourceUrl);
            body.put("sdkParas", sdkParams);
            body.put("version", "v2.1.0-android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(sourceUrl, primaryUrl, body.toString());
        try {
            synchronized (lock) {
                lsLogUtil.instance().i("GslbManager", "gslb request wait");
                lock.wait(6500L);
                // getAndSet closes the lookup either way. false means nothing set done before the
                // wait ended, which includes error notifies that wake the wait without setting
                // done.
                if (!done.getAndSet(true)) {
                    lsLogUtil.instance().i("GslbManager", "gslb request wait timeout: 6500");
                } else {
                    lsLogUtil.instance().i("GslbManager", "gslb request success.  pushUrl: " + outParam.url);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final void postRequest(String sourceUrl, String gslbUrl, String body) {
        lsLogUtil.instance().i("GslbManager", "Connecting to gslb: " + gslbUrl + "  source url: " + sourceUrl);
        HttpRequest request = new HttpRequest("POST", gslbUrl, body, new GslbRequestCallback(this, gslbUrl, sourceUrl, body));
        HttpTask task = new HttpTask(request);
        new Thread(task).start();
    }

    /**
     * Tries RTMP candidates in order, spaced by up to 1.5 s. Each candidate's settings are written
     * into outParam and a connect probe starts, and the first probe that connects while still
     * current claims the result. The last candidate is accepted directly once reached.
     */
    final void testRtmpUrls(JSONArray rtmpServers) {
        int len = rtmpServers.length();
        int i = 0;
        while (i < len) {
            JSONObject item = rtmpServers.optJSONObject(i);
            String url = item.optString("url");
            if (!StringUtil.isEmpty(url)) {
                synchronized (lock) {
                    if (done.get()) {
                        lsLogUtil.instance().i("GslbManager", "cancel test next rtmpUrl because  pre is success or all timeout after: 6500");
                        return;
                    }
                    // Recording the index lets a slow probe for an earlier candidate see that
                    // outParam now holds a later one.
                    roomIndex = i;
                    String type = item.optString("type");
                    outParam.url = url;
                    // Each listed type gives SERVER_AUTO. An unknown type keeps the previous
                    // cdnType and sourceType.
                    if ("CNC".equals(type)) {
                        outParam.cdnType = CND_TYPE.SERVER_AUTO;
                        outParam.sourceType = SourceType.ws;
                    } else if ("dnion".equals(type)) {
                        outParam.cdnType = CND_TYPE.SERVER_AUTO;
                        outParam.sourceType = SourceType.dnlive;
                    } else if ("CNC_resolved".equals(type)) {
                        outParam.cdnType = CND_TYPE.SERVER_AUTO;
                        outParam.sourceType = SourceType.ws;
                    } else if ("dnion_resolved".equals(type)) {
                        outParam.cdnType = CND_TYPE.SERVER_AUTO;
                        outParam.sourceType = SourceType.dnlive;
                    } else if ("netease".equals(type)) {
                        outParam.cdnType = CND_TYPE.SERVER_AUTO;
                        outParam.sourceType = SourceType.netease;
                    }
                    // the last candidate is taken without a connection test
                    if (i == len - 1) {
                        done.set(true);
                        lock.notify();
                        return;
                    }
                    new RtmpTestThread(i, url).start();
                }
            }
            // give the test thread some time before moving on to the next candidate
            synchronized (rtmpLock) {
                try {
                    rtmpLock.wait(1500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            i++;
        }
    }

    final void testRoomServer(String serverHost, String token) {
        new RoomServerTestThread(this, serverHost, token).start();
    }

    /**
     * Probes one RTMP host with a TCP connect of up to 1.5 s on port 1935, ignoring the URL's own
     * port.
     */
    private final class RtmpTestThread extends Thread {
        String url;
        int index;

        RtmpTestThread(int idx, String u) {
            index = idx;
            url = u;
            setName("TestRtmpThread_" + idx);
        }

        @Override
        public final void run() {
            lsLogUtil.instance().i("GslbManager", "create testrtmpUrl thread: " + getName());
            Socket socket = null;
            try {
                URI uri = new URI(url);
                // default RTMP port
                InetSocketAddress address = new InetSocketAddress(uri.getHost(), 1935);
                socket = new Socket();
                socket.connect(address, 1500);
                synchronized (lock) {
                    // roomIndex greater than index means the loop has already moved outParam to a
                    // later candidate, so this success is dropped.
                    if (done.get() || roomIndex > index) {
                        lsLogUtil.instance().i("GslbManager", "because timeout so testConnectRtmpUrl cancel thread result:  " + getName());
                    } else {
                        if (socket.isConnected() && !done.getAndSet(true)) {
                            lsLogUtil.instance().i("GslbManager", "testConnectRtmpUrl success:  " + getName());
                            lsLogUtil.instance().i("GslbManager", "testConnectRtmpUrl success:  " + url + " \n");
                            lsLogUtil.instance().i("GslbManager", "testConnectRtmpUrl success cdnType: " + outParam.sourceType);
                            lock.notify();
                        }
                        synchronized (rtmpLock) {
                            rtmpLock.notify();
                        }
                    }
                }
            } catch (Exception e) {
                // A failed connect ends the loop's 1.5 s pause early so that the next candidate is
                // tried.
                synchronized (rtmpLock) {
                    rtmpLock.notify();
                }
                lsLogUtil.instance().e("GslbManager", "create testrtmpUrl thread: " + getName(), e);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    }
}
