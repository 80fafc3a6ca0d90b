// Stand-in for NetEase's preview view (com.netease.vcloud.video.render.NeteaseView), written from lsMediaCapture
// and MediaCaptureImpl. A renderer: a plain view that draws nothing and keeps the size it is given.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NeteaseView extends View {
    int videoWidth;
    int videoHeight;

    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public float getRenderFps() {
        return 0;
    }
}
