// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): how enableRtc sets the engine up.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatEngineConfig {
    private final int osType;
    private final boolean lowEnergy;
    private final AVChatServerAddresses serverAddresses;

    private AVChatEngineConfig(Builder b) {
        osType = b.osType;
        lowEnergy = b.lowEnergy;
        serverAddresses = b.serverAddresses;
    }

    public int getOsType() {
        return osType;
    }

    public boolean isLowEnergy() {
        return lowEnergy;
    }

    public AVChatServerAddresses getServerAddresses() {
        return serverAddresses;
    }

    public static class Builder {
        private int osType;
        private boolean lowEnergy;
        private AVChatServerAddresses serverAddresses;

        public Builder osType(int osType) {
            this.osType = osType;
            return this;
        }

        public Builder lowEnergy(boolean lowEnergy) {
            this.lowEnergy = lowEnergy;
            return this;
        }

        public Builder serverAddresses(AVChatServerAddresses serverAddresses) {
            this.serverAddresses = serverAddresses;
            return this;
        }

        public AVChatEngineConfig build() {
            return new AVChatEngineConfig(this);
        }
    }
}
