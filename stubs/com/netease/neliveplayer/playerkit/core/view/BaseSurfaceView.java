// Stand-in for the NetEase player kit (neliveplayer playerkit), written from the first commit's
// AdvanceSurfaceView: a SurfaceView the player renders into (the renderer itself is a device).
package com.netease.neliveplayer.playerkit.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BaseSurfaceView extends SurfaceView implements IRenderView {
    public BaseSurfaceView(Context context) {
        super(context);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
