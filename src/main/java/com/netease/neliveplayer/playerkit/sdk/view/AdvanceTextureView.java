/*
 * A TextureView-based player view that adds nothing to its parent; its three constructors pass the
 * context, layout attributes and default style straight through to the matching BaseTextureView
 * constructors.
 */
package com.netease.neliveplayer.playerkit.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.neliveplayer.playerkit.core.view.BaseTextureView;

/**
 * 高级版
 */
public class AdvanceTextureView extends BaseTextureView {

    public AdvanceTextureView(Context context) {
        super(context);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
