// Stand-in for the NetEase RTC media engine's info type RemoteSubscribeLocalInfo (com.netease.nrtc.internal), written from
// NEMediaEngineConfig / NEMediaEngineSink, which only name it; the plain engine fills no field.
package com.netease.nrtc.internal;

public class RemoteSubscribeLocalInfo {
}
