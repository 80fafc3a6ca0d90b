/*
 * Loads an image from an address into an ImageView through Glide, via a single shared instance.
 */
package com.velnetor.normallib.base.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 按地址把图片载入 ImageView
 */
public class ImageLoadUtil {
    private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();

    public static ImageLoadUtil getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView imageView, String url) {
        // Using the view's context ties the request to that context's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
