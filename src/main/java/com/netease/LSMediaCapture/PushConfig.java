/*
 * Mutable holder for a stream URL, a reporter, device and session ids, and an enabled flag that
 * defaults to true.
 */
package com.netease.LSMediaCapture;

public final class PushConfig {
    String streamUrl;
    MediaCaptureImpl reporter;
    boolean enabled = true;
    String deviceId;
    String sessionId;
}
