// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the first commit's
// AdvanceTextureView: a TextureView the player renders into (the renderer itself is a device).
package com.netease.neliveplayer.playerkit.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class BaseTextureView extends TextureView implements IRenderView {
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
