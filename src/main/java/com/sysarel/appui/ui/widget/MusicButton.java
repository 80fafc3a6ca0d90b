/*
 * Rotates a circular image continuously while playing and holds its angle when stopped. playMusic
 * lazily builds one endless animator on the view's rotation, stopMusic pauses it, and detaching
 * from the window cancels and discards it, so the next playMusic starts again from 0 degrees.
 */
package com.sysarel.appui.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 视频页的音乐唱片：圆形头像，播放时匀速旋转，停止时停在当前角度
 */
public class MusicButton extends CircleImageView {

    private static final int DEFAULT_SIZE_DP = 40;
    /**
     * One full turn takes 6000 ms at constant speed.
     */
    private static final long ROUND_DURATION = 6000L;

    private ObjectAnimator rotateAnimator;

    public MusicButton(Context context) {
        super(context);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void playMusic() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotateAnimator.setDuration(ROUND_DURATION);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        // A fresh animator is started, and one left paused by stopMusic resumes from its current
        // angle; a running one is left alone, so repeated calls change nothing.
        if (!rotateAnimator.isStarted()) {
            rotateAnimator.start();
        } else if (rotateAnimator.isPaused()) {
            rotateAnimator.resume();
        }
    }

    public void stopMusic() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // Pausing rather than cancelling keeps the current rotation on screen.
            rotateAnimator.pause();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default size is 40dp square, subject to the parent's limits.
        int def = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
