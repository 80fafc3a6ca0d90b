// Stand-in for the NetEase real-time session SDK (sdk.rts): the proxy the tunnels connect through.
package com.netease.nimlib.sdk.rts.model;

public class RTSNetworkProxy {
    public String scheme;
    public String userName;
    public String userPassword;
    public String host;
    public int port;
}
