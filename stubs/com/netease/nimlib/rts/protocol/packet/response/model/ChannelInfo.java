// Stand-in for the NetEase real-time session SDK's protocol model: where one tunnel of a session connects (the
// transport server, its proxy and turn addresses), as the NIM server hands it out with the session.
package com.netease.nimlib.rts.protocol.packet.response.model;

public class ChannelInfo {
    private final String server;
    private final String proxy;
    private final String turn;

    public ChannelInfo(String server, String proxy, String turn) {
        this.server = server;
        this.proxy = proxy;
        this.turn = turn;
    }

    public String getServer() {
        return server;
    }

    public String getProxy() {
        return proxy;
    }

    public String getTurn() {
        return turn;
    }
}
