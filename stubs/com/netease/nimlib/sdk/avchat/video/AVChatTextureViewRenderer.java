// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.video): the view a video is drawn on. The
// renderer is a device, so this is a plain TextureView that remembers which account it shows.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AVChatTextureViewRenderer extends TextureView {
    private String account;

    public AVChatTextureViewRenderer(Context context) {
        super(context);
    }

    public AVChatTextureViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
