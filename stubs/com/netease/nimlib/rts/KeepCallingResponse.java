// Stand-in for the NetEase real-time session SDK: the NIM server's answer to a keep-calling notification.
package com.netease.nimlib.rts;

import java.util.List;

public class KeepCallingResponse {
    private final boolean shouldContinue;
    private final List<String> keepCallingTargets;

    public KeepCallingResponse(boolean shouldContinue, List<String> keepCallingTargets) {
        this.shouldContinue = shouldContinue;
        this.keepCallingTargets = keepCallingTargets;
    }

    public boolean shouldContinue() {
        return shouldContinue;
    }

    public List<String> getKeepCallingTargets() {
        return keepCallingTargets;
    }
}
