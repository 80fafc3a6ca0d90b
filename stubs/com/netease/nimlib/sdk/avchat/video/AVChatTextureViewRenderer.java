// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): the view a video is drawn on, the RTC
// engine's renderer. The renderer is a device, so this is a plain TextureView that draws nothing.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.netease.nrtc.video.render.IVideoRender;

public class AVChatTextureViewRenderer extends TextureView implements IVideoRender {
    public AVChatTextureViewRenderer(Context context) {
        super(context);
    }

    public AVChatTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
