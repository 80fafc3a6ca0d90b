/*
 * Returns an empty FrameLayout as its view and keeps one flag for whether detection is running:
 * the flag starts true, stopDetector clears it, and resetDetector sets it again.
 */
package com.sysarel.appui.model.verified.orp.frameLayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 活体检测的预览区。相机是设备，这里不开相机，只记着检测是暂停还是在跑。
 */
public class CameraOverlapFragment extends Fragment {

    private boolean mDetecting = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** 暂停检测 */
    public void stopDetector() {
        mDetecting = false;
    }

    /** 重置检测，从头开始 */
    public void resetDetector() {
        mDetecting = true;
    }
}
