/*
 * Probes one room-server address with a TCP connect of up to 1.5 s. On success it fills the
 * owner's outParam for the webrtc path and settles the lookup. On a failed connect it advances
 * roomIndex and starts a probe for the next roomServers entry, and after the last entry it only
 * wakes the waiting request. The connect runs while the owner's lock is held.
 */
package com.netease.LSMediaCapture.Proxy;

import com.netease.LSMediaCapture.lsLogUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

final class RoomServerTestThread extends Thread {
    final String token;
    final String roomUrl;
    final GslbManager owner;

    RoomServerTestThread(GslbManager gslbMgr, String url, String token) {
        owner = gslbMgr;
        roomUrl = url;
        this.token = token;
    }

    @Override
    public final void run() {
        Socket socket = null;
        try {
            synchronized (owner.lock) {
                // Once the lookup is settled or has timed out, the remaining candidates are not
                // tried.
                if (owner.done.get()) {
                    lsLogUtil.instance().i("GslbManager",
                            "because timeout so gslb testRoomServer cancel  " + owner.roomIndex + " " + roomUrl);
                    return;
                }
                lsLogUtil.instance().i("GslbManager",
                        "gslb testRoomServer " + owner.roomIndex + " " + roomUrl);
                URI uri = new URI(roomUrl);
                // Unlike the RTMP probes, this uses the URL's own port. A URL with no port gives
                // -1, so the address constructor throws and this counts as a failure.
                InetSocketAddress address = new InetSocketAddress(uri.getHost(), uri.getPort());
                socket = new Socket();
                socket.connect(address, 1500);
                if (socket.isConnected()) {
                    lsLogUtil.instance().i("GslbManager",
                            "gslb testRoomServer success:  " + owner.roomIndex + " " + roomUrl);
                    owner.outParam.available = true;
                    owner.outParam.roomUrl = roomUrl;
                    owner.outParam.token = token;
                    owner.outParam.sourceType = GslbOutParam.SourceType.webrtc;
                    owner.done.set(true);
                    owner.lock.notify();
                } else if (owner.roomIndex < owner.roomServers.length() - 1) {
                    owner.testRoomServer(owner.roomServers.optString(++owner.roomIndex), token);
                }
            }
        } catch (Exception e) {
            lsLogUtil.instance().i("GslbManager",
                    "gslb testRoomServer timeout:  " + owner.roomIndex + " " + roomUrl);
            // Failures chain a new thread for the next entry instead of looping. After the last
            // entry only a notify is sent, without setting done, so the waiter logs a timeout.
            if (owner.roomIndex < owner.roomServers.length() - 1) {
                owner.testRoomServer(owner.roomServers.optString(++owner.roomIndex), token);
            } else {
                synchronized (owner.lock) {
                    owner.lock.notify();
                }
            }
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
