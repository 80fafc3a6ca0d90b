// Stand-in for the NetEase player SDK's media metadata (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer;

import android.os.Bundle;

import java.util.ArrayList;

public class MediaMeta {
    public Bundle bundle;
    public String format;
    public long durationUs, startUs, bitrate;
    public StreamInfo videoStream, audioStream;
    public final ArrayList<StreamInfo> streams = new ArrayList<>();

    public String getString(String key) { return bundle.getString(key); }

    public int getInt(String key) { return parseInt(getString(key)); }

    public long getLong(String key) { return parseLong(getString(key)); }

    static int parseInt(String s) {
        try { return s == null ? 0 : Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    static long parseLong(String s) {
        try { return s == null ? 0 : Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
    }

    public static class StreamInfo {
        public final int index;
        public Bundle bundle;
        public String type, language, title, codecName, codecProfile, codecLongName, audioFormat;
        public int bitrate, width, height, fpsNum, fpsDen, tbrNum, tbrDen, sarNum, sarDen, sampleRate, channels;
        public long channelLayout;

        public StreamInfo(int index) { this.index = index; }

        public String getString(String key) { return bundle.getString(key); }

        public int getInt(String key) { return parseInt(getString(key)); }

        public long getLong(String key) { return parseLong(getString(key)); }
    }
}
