// Stand-in for the NetEase RTC SDK's engine config (com.netease.nrtc.sdk), written from NRtcImpl: what it reads
// when it creates the engine; the default config has no private servers, normal energy and OS type 0.
package com.netease.nrtc.sdk;

public class EngineConfig {
    private NRtcServerAddresses serverAddresses;
    private boolean lowEnergy;
    private int osType;

    public NRtcServerAddresses getServerAddresses() {
        return serverAddresses;
    }

    public boolean isLowEnergy() {
        return lowEnergy;
    }

    public int getOsType() {
        return osType;
    }

    public static class Builder {
        public EngineConfig build() {
            return new EngineConfig();
        }
    }
}
