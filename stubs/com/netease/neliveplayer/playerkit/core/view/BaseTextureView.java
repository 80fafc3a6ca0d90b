// Stand-in for the NetEase player kit (com.netease.neliveplayer.playerkit), written from the app's callers
// (VideoFragment): a plain player that keeps its state and tells its observers, with no decoding or rendering.
package com.netease.neliveplayer.playerkit.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class BaseTextureView extends TextureView {
    public BaseTextureView(Context context) {
        super(context);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
