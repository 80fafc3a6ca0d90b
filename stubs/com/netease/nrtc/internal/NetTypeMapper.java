// Stand-in for the NetEase RTC media engine's network type mapping (com.netease.nrtc.internal), written from
// NEMediaEngineConfig: with no native engine there is no other numbering, so a type stays as given.
package com.netease.nrtc.internal;

final class NetTypeMapper {
    static int map(int netType) {
        return netType;
    }
}
