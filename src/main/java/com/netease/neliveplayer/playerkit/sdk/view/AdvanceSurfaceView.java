/*
 * A SurfaceView-based player view that adds no behaviour of its own; each of its three
 * constructors forwards to the matching BaseSurfaceView constructor, so it can be built from code
 * or inflated from a layout.
 */
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.neliveplayer.playerkit.core.view.BaseSurfaceView;

public class AdvanceSurfaceView  extends BaseSurfaceView {
    public AdvanceSurfaceView(Context context) {
        super(context);
    }

    public AdvanceSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
