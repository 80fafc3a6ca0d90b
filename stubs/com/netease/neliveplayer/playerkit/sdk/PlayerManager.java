// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment, AudienceActivity): a plain player that keeps its state and tells its observers, with no decoding or rendering.
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;

import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

public class PlayerManager {
    public static VodPlayer buildVodPlayer(Context context, String url, VideoOptions options) {
        return new VodPlayer(url, options);
    }

    /** A live stream plays on the same plain player. */
    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        return new VodPlayer(url, options);
    }
}
