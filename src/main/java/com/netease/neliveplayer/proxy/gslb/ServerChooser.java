/*
 * Ranks candidate servers by probing each with a TCP connect on its own thread and keeping those
 * that answer early. chooseServer resets the shared fields, starts one RtmpTestThread per server,
 * waits up to 5000 ms for a first connect, then waits up to 50 ms for each remaining server. The
 * threads append accepted servers to availableList under availableLock and wake the chooser
 * through firstConnectLock and nextConnectLock. The accepted servers are scored from priority and
 * connect time, sorted, and returned as a copy.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.proxy.log.NELog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 服务器的选择类，筛选出最优的服务器地址
 */
public final class ServerChooser {
    private final String tag = "ServerChoose";
    private final int rtmpPort = 1935;
    private final int httpPort = 80;
    private final int connectTimeout = 5000;
    private final int nextWaitInterval = 50;
    /**
     * Recreated on each chooseServer call; threads add servers in the order their connects are
     * accepted.
     */
    List<NEGslbServerModel> availableList;
    long startTime = 0;
    /**
     * Time of the first accepted connect; later connects are measured against it to decide whether
     * they are close enough to keep.
     */
    volatile long firstConnectTime = 0;
    /**
     * Zero-length arrays used only as monitors.
     */
    final byte[] availableLock = new byte[0];
    final byte[] firstConnectLock = new byte[0];
    final byte[] nextConnectLock = new byte[0];

    /**
     * Counts connects that finished within connectTimeout of startTime, including later ones then
     * dropped by the window check in run.
     */
    volatile int connectCount = 0;

    /**
     * 对server服务器地址进行测试，并返回响应时间和优先级综合排序列表
     */
    final List<NEGslbServerModel> chooseServer(final List<NEGslbServerModel> servers) {
        List<NEGslbServerModel> choose = new ArrayList<>();
        NELog.verbose(tag, "startChoose");
        availableList = new ArrayList<>();

        // Set before any thread starts, because each thread measures useTime from this value.
        startTime = System.currentTimeMillis();
        // gslb配置的地址中，rtmp和http串的个数
        int serverNum = servers.size();

        // 对每个gslb地址，只需要根据priority，得到响应时间
        for (NEGslbServerModel temp : servers) {
            // Threads are never joined, so a server that answers after the waits below is missing
            // from the returned list, which is a separate copy.
            new RtmpTestThread(temp).start();
        }

        /*
         * 只等待第一个连接返回，必要的情况下，等待下一个
         */
        // wait first
        synchronized (firstConnectLock) {
            try {
                NELog.verbose(tag, "wait first in: " + connectTimeout + " ms");
                // The test thread increments connectCount before it takes firstConnectLock to
                // notify, so checking here under the same lock avoids waiting after a notify that
                // was already sent.
                if (connectCount == 0) {
                    firstConnectLock.wait(connectTimeout);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // wait next
        if (connectCount != 0) {
            // One wait per remaining server, each ended by a later connect's notify or the 50 ms
            // timeout; with 3 servers this adds at most about 100 ms. A notify sent while no one
            // waits is lost, and that wait runs its full 50 ms.
            for (int i = 0; i < serverNum - 1; i++) {
                synchronized (nextConnectLock) {
                    try {
                        NELog.verbose(tag, "wait next in: " + nextWaitInterval + " ms");
                        nextConnectLock.wait(nextWaitInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        NEGslbServerModel best = null;
        synchronized (availableLock) {
            if (!availableList.isEmpty()) {
                // 根据priority和响应时间，得到最优的服务
                for (NEGslbServerModel temp : availableList) {
                    // 服务列表中的响应时间和优先级权重计算
                    int priorityFactor = 5000;
                    // For example, priority 2 with useTime 40 gives 2*5000/40 = 250, while
                    // priority 1 with useTime 10 gives 500, so a much faster server can outrank a
                    // higher priority one. Math.max avoids division by zero when useTime is 0.
                    int value = temp.priority * priorityFactor / Math.max(1, temp.useTime);
                    temp.sn = value;
                    if (best == null) {
                        temp.sn = value;
                        best = temp;
                    }
                    // 优先级高的sn值会高
                    if (value > best.sn) {
                        temp.sn = value;
                        best = temp;
                    }
                }

                // 按sn、优先级和服务器列表中的顺序排序
                if (best != null) {
                    Collections.sort(availableList, new Comparator<NEGslbServerModel>() {
                        // 相等的情况，按服务器列表中的顺序排序
                        @Override
                        public int compare(final NEGslbServerModel aimModel, final NEGslbServerModel bestModel) {
                            // Orders by sn descending, then priority descending, then ascending
                            // position in servers. A URL not found in servers counts as index 0,
                            // and for a repeated URL its last position is used.
                            int result = bestModel.sn - aimModel.sn;
                            if (result == 0) {
                                result = bestModel.priority - aimModel.priority;
                                if (result == 0) {
                                    int aimIndex = 0;
                                    int bestIndex = 0;
                                    for (int i = 0; i < servers.size(); i++) {
                                        if (servers.get(i).url.equals(aimModel.url)) {
                                            aimIndex = i;
                                        }

                                        if (servers.get(i).url.equals(bestModel.url)) {
                                            bestIndex = i;
                                        }
                                    }
                                    result = aimIndex - bestIndex;
                                }
                            }

                            return result;
                        }
                    });
                    for (final NEGslbServerModel model : availableList) {
                        NELog.debug(tag, "gslb startChoose end result，mAvailableList: " + model.toString());
                    }
                }

                // Copying detaches the result from availableList, which late threads may still
                // modify.
                choose.addAll(availableList);
            }
        }
        NELog.info(tag, "finally choose: " + best + "  total useTime: " + (System.currentTimeMillis() - startTime));

        return choose;
    }

    // 使用线程测试可用rtmp地址
    private final class RtmpTestThread extends Thread {
        NEGslbServerModel model;

        RtmpTestThread(final NEGslbServerModel model) {
            this.model = model;
            setName("TestRtmpThread_" + model.url);
        }

        @Override
        public final void run() {
            URI rtmpUrl = null;
            Socket socket = null;

            NELog.info(tag, "start testrtmpUrl thread: " + getName());
            try {
                rtmpUrl = new URI(model.url);
                InetSocketAddress isa = null;
                // An rtmp scheme probes port 1935; any other scheme, such as http or https, probes
                // port 80, ignoring any port in the URL.
                if ("rtmp".equals(rtmpUrl.getScheme())) {
                    isa = new InetSocketAddress(rtmpUrl.getHost(), rtmpPort);
                } else {
                    isa = new InetSocketAddress(rtmpUrl.getHost(), httpPort);
                }

                socket = new Socket();
                socket.connect(isa, connectTimeout);
                synchronized (availableLock) {
                    if (!socket.isConnected()) {
                        return;
                    }
                    final long connectTime = System.currentTimeMillis();
                    final long useTime = connectTime - startTime;
                    // Measured from the start of chooseServer, not from this thread, so a connect
                    // landing after 5000 ms in total is dropped.
                    if (useTime > connectTimeout) {
                        NELog.info(tag, "connect back : " + model.url + " after " + connectTimeout + "ms so drop it use time: " + useTime);
                        return;
                    }

                    connectCount++;
                    // first
                    if (availableList.isEmpty()) {
                        firstConnectTime = connectTime;
                        model.useTime = (int) useTime;
                        availableList.add(model);
                        NELog.info(tag, "first connect back : " + model.url + " add mAvailableList use time: " + useTime);

                        synchronized (firstConnectLock) {
                            NELog.info(tag, "first connect back notify");
                            firstConnectLock.notify();
                        }
                    } else {
                        NELog.verbose(tag, "connect back : " + model.url + " use time: " + useTime);

                        long serverBackSiteFirstUse = connectTime - firstConnectTime;
                        // The window grows with the count: when connectCount is 2 the connect must
                        // come within 50 ms of the first, when it is 3 within 100 ms.
                        if (serverBackSiteFirstUse <= (connectCount - 1) * nextWaitInterval) {
                            model.useTime = (int) useTime;
                            availableList.add(model);
                            NELog.info(tag, "connect back after preOne in 50ms so add mAvailableList after first: " + serverBackSiteFirstUse);
                        } else {
                            NELog.info(tag, "connect back after preOne out off 50ms so drop it after first: " + serverBackSiteFirstUse);
                        }

                        synchronized (nextConnectLock) {
                            NELog.info(tag, "next connect back notify");
                            nextConnectLock.notify();
                        }
                    }
                }
            } catch (Exception e) {
                NELog.info(tag, "create testrtmpUrl thread: " + getName(), e);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
