// Stand-in for the NetEase RTC SDK's audio effect support table (com.netease.nrtc.voice.device), written from
// AudioDeviceParameters: no native audio processing is here, so no software effect; the hardware effects are what
// Android reports; no override is set.
package com.netease.nrtc.voice.device;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

final class AudioEffectSupport {
    static boolean isAgcAllowed() {
        return true;
    }

    static boolean isAecAllowed() {
        return true;
    }

    static boolean isNsAllowed() {
        return true;
    }

    static boolean isSoftwareAgcAvailable() {
        return false;
    }

    static boolean isSoftwareAecAvailable() {
        return false;
    }

    static boolean isSoftwareNsAvailable() {
        return false;
    }

    static boolean isHardwareAgcAvailable() {
        return AutomaticGainControl.isAvailable();
    }

    static boolean isHardwareAecAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    static boolean isHardwareNsAvailable() {
        return NoiseSuppressor.isAvailable();
    }

    static boolean isFarAgcOverridden() {
        return false;
    }

    static boolean getFarAgcOverride() {
        return false;
    }

    static boolean isFarAgcSupportedByDefault() {
        return false;
    }

    static int getAgcModeOverride() {
        return -1;
    }

    static int getDefaultAgcMode() {
        return 0;
    }

    static int getFarAgcModeOverride() {
        return -1;
    }

    static int getDefaultFarAgcMode() {
        return 0;
    }

    static boolean isHowlingSuppressSupported() {
        return false;
    }
}
