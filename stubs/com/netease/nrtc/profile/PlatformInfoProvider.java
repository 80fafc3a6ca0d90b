// Stand-in for the NetEase RTC SDK's platform info source for the native profiler (com.netease.nrtc.profile),
// written from ProfilesPlatformNative.
package com.netease.nrtc.profile;

public interface PlatformInfoProvider {
    float getCpu();

    int getCpuFreq();

    int getCpuCoreCnt();

    float getBattery();

    int getTemperature();

    int ProfilesGetMemoryUsage();

    String getSessionId();

    String getSessionInfo();

    String getNetStatus();

    String getCpuThread();
}
