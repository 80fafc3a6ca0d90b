// Stand-in for the NetEase RTC SDK's renderer layout helpers (com.netease.nrtc.video.render), written from
// TextureViewRenderer: no caller names a scaling type, and the measure keeps the size the layout gives the view.
package com.netease.nrtc.video.render;

import android.graphics.Point;
import android.view.View;

public class RenderCommon {
    public enum ScalingType {
    }

    public static class VideoLayoutMeasure {
        private ScalingType matchOrientation;
        private ScalingType mismatchOrientation;

        public void setScalingType(ScalingType scalingType) {
            setScalingType(scalingType, scalingType);
        }

        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation) {
            this.matchOrientation = matchOrientation;
            this.mismatchOrientation = mismatchOrientation;
        }

        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            return new Point(View.getDefaultSize(Integer.MAX_VALUE, widthSpec),
                    View.getDefaultSize(Integer.MAX_VALUE, heightSpec));
        }
    }
}
