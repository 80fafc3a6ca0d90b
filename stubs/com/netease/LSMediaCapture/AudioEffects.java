// Stand-in for the streaming SDK's platform audio effects (com.netease.LSMediaCapture.AudioEffects), written from
// AudioCaptureThread: the platform noise suppressor and gain control, attached to the recorder's session when
// AudioCaptureThread asks for them.
package com.netease.LSMediaCapture;

import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

final class AudioEffects {
    NoiseSuppressor noiseSuppressor;
    AutomaticGainControl automaticGainControl;
    boolean shouldEnableNs;
    boolean shouldEnableAgc;

    static AudioEffects create() {
        return new AudioEffects();
    }

    static boolean isNoiseSuppressorSupported() {
        return NoiseSuppressor.isAvailable();
    }

    static boolean isAutomaticGainControlSupported() {
        return AutomaticGainControl.isAvailable();
    }

    void attachSession(int audioSession) {
        if (shouldEnableNs && isNoiseSuppressorSupported()) {
            noiseSuppressor = NoiseSuppressor.create(audioSession);
            if (noiseSuppressor != null) {
                noiseSuppressor.setEnabled(true);
            }
        }
        if (shouldEnableAgc && isAutomaticGainControlSupported()) {
            automaticGainControl = AutomaticGainControl.create(audioSession);
            if (automaticGainControl != null) {
                automaticGainControl.setEnabled(true);
            }
        }
    }
}
