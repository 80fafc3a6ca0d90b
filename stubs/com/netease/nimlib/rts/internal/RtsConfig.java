// Stand-in for the NetEase real-time session SDK: what the data-tunnel engine (RtsEngine) connects with.
package com.netease.nimlib.rts.internal;

public class RtsConfig {
    public String userId;
    public long channelId;
    public String server;
    public String proxy;
    public byte[] encryptToken;
    public int encryptType;
    public boolean recordData;
    public ProxyConfig networkProxy;

    public static class ProxyConfig {
        public String scheme;
        public String userName;
        public String userPassword;
        public String host;
        public int port;
    }
}
