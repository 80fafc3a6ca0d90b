// Stand-in for the NetEase player SDK's decoder candidate (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer;

import android.media.MediaCodecInfo;

import com.netease.neliveplayer.proxy.log.NELog;

import java.util.Locale;

public class CodecCandidate {
    public MediaCodecInfo codecInfo;
    public int rank;

    /** Hardware decoders (not the software "OMX.google." ones) rank above 600, the least taken. */
    public static CodecCandidate create(MediaCodecInfo info, String mime) {
        if (info == null) return null;
        CodecCandidate c = new CodecCandidate();
        c.codecInfo = info;
        String name = info.getName().toLowerCase(Locale.US);
        c.rank = name.startsWith("omx.google.") || name.startsWith("c2.android.") ? 200 : 800;
        return c;
    }

    public void logCapabilities(String mime) {
        NELog.debug("CodecCandidate", codecInfo.getName() + " " + mime + " rank=" + rank);
    }
}
