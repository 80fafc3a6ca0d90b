/*
 * Passes every PlatformInfoProvider query straight to the delegate given to the constructor, with
 * no caching or checks; it is the provider type that ProfilesNative.nativeInit accepts. Most
 * getters are final, but getCpuCoreCnt, getNetStatus and getCpuThread can be overridden.
 */
package com.netease.nrtc.profile;

public class ProfilesPlatformNative implements PlatformInfoProvider {

    //jvm <-> native
    private PlatformInfoProvider delegate;

    /**
     * A null delegate is stored as given and fails with NullPointerException on the first query.
     */
    public ProfilesPlatformNative(PlatformInfoProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public final float getCpu() {
        return delegate.getCpu();
    }

    @Override
    public final int getCpuFreq() {
        return delegate.getCpuFreq();
    }

    @Override
    public int getCpuCoreCnt() {
        return delegate.getCpuCoreCnt();
    }

    @Override
    public final float getBattery() {
        return delegate.getBattery();
    }

    @Override
    public final int getTemperature() {
        return delegate.getTemperature();
    }

    @Override
    public final int ProfilesGetMemoryUsage() {
        return delegate.ProfilesGetMemoryUsage();
    }

    @Override
    public final String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public final String getSessionInfo() {
        return delegate.getSessionInfo();
    }

    @Override
    public String getNetStatus() {
        return delegate.getNetStatus();
    }

    @Override
    public String getCpuThread() {
        return delegate.getCpuThread();
    }
}
