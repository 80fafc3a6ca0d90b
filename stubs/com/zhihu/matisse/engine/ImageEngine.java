// Stand-in for the Matisse image picker library (com.zhihu.matisse), written from the app's callers:
// the image loading hooks a picker engine (the app's Glide4Engine) implements.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads a square static thumbnail of side resize. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a square thumbnail of side resize for a GIF (first frame is enough). */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a static image at resizeX x resizeY. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Loads a GIF at resizeX x resizeY, animated if supportAnimatedGif(). */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
