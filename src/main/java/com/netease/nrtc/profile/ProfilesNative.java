/*
 * Static native entry points for profiling. nativeInit receives an enabled flag and a
 * ProfilesPlatformNative. The begin variants return a String, while nativeEnd and nativeEndWithId
 * take a session String. The cost, duration and jitter calls pass an int cost with a tag, mode and
 * level.
 */
package com.netease.nrtc.profile;

class ProfilesNative {

    static native void nativeInit(boolean enabled, ProfilesPlatformNative platform);

    static native void nativeStop();

    static native void nativeStart();

    static native String nativeBegin(String tag, String mode, String level, int color);

    static native String nativeBeginMultiThread(String tag, String mode, String level, int color);

    static native void nativeBeginWithId(String tag, String mode, String level, String session, int color);

    static native void nativeEnd(String session);

    static native void nativeEndWithId(String tag, String mode, String level, String session);

    static native void nativeCost(String tag, String mode, String level, int cost, int color);

    static native void nativeDuration(String tag, String mode, String level, int cost);

    static native void nativeJitter(String tag, String mode, String level, int cost, int color);

}
