// Stand-in for the NetEase real-time session SDK: a session as the NIM server created it (channel, this user's
// numeric id, the accounts' ids, where each tunnel connects, the server's channel settings), plus what the local
// session adds (its id, tunnels and peer account).
package com.netease.nimlib.rts;

import com.netease.nimlib.rts.protocol.packet.response.model.ChannelInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;

import java.util.List;
import java.util.Map;

public class SessionInfo implements RTSData {
    private final long channelId;
    private final long userId;
    private final Map<String, Long> accountIdMap;
    private final Map<RTSTunnelType, ChannelInfo> channelInfos;
    private final String serverConfig;
    private List<String> keepCallingTargets;
    private String localSessionId;
    private List<RTSTunnelType> tunnelTypes;
    private String account;

    public SessionInfo(long channelId, long userId, Map<String, Long> accountIdMap, Map<RTSTunnelType, ChannelInfo> channelInfos,
                       String serverConfig, List<String> keepCallingTargets) {
        this.channelId = channelId;
        this.userId = userId;
        this.accountIdMap = accountIdMap;
        this.channelInfos = channelInfos;
        this.serverConfig = serverConfig;
        this.keepCallingTargets = keepCallingTargets;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getUserId() {
        return userId;
    }

    public Map<String, Long> getAccountIdMap() {
        return accountIdMap;
    }

    /** Where the tunnel connects, or null when the server gave none. */
    public ChannelInfo getChannelInfo(RTSTunnelType type) {
        return channelInfos.get(type);
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public List<String> getKeepCallingTargets() {
        return keepCallingTargets;
    }

    public void setKeepCallingTargets(List<String> keepCallingTargets) {
        this.keepCallingTargets = keepCallingTargets;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public void setLocalSessionId(String localSessionId) {
        this.localSessionId = localSessionId;
    }

    public List<RTSTunnelType> getTunnelTypes() {
        return tunnelTypes;
    }

    public void setTunnelTypes(List<RTSTunnelType> tunnelTypes) {
        this.tunnelTypes = tunnelTypes;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "SessionInfo{channelId=" + channelId + ", userId=" + userId + ", account=" + account
                + ", localSessionId=" + localSessionId + ", tunnelTypes=" + tunnelTypes + "}";
    }
}
