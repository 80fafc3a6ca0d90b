package com.sysarel.appui.model.verified.orp.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 显示动作示意 gif，只显示第一帧。
 */
public class LFGifView extends AppCompatImageView {

    public LFGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** resId 为 raw 里的 gif */
    public void setMovieResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }
}
