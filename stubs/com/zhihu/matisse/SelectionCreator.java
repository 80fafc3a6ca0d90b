// Stand-in for the Matisse image picker library (com.zhihu.matisse), written from the app's callers:
// the chained picker options ending in forResult(requestCode). Only the mime types and the selection
// count reach the system picker; the other options are kept but have no system equivalent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private boolean countable;
    private int maxSelectable = 1;
    private int gridExpectedSize;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int orientation = -1;
    private float thumbnailScale = 0.5f;
    private ImageEngine imageEngine;
    private boolean originalEnable;
    private int maxOriginalSize = Integer.MAX_VALUE;
    private int themeId;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }

    /** Only the chosen mime types are offered (the system picker already filters by them). */
    public SelectionCreator showSingleMediaType(boolean single) { return this; }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be at least 1");
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) throw new IllegalArgumentException("filter cannot be null");
        // Filters are only stored here and nothing runs them on what the user picks, whereas
        // Matisse calls each filter on every item tapped and refuses the item when a cause comes
        // back.
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) { this.gridExpectedSize = size; return this; }

    public SelectionCreator capture(boolean enable) { this.capture = enable; return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { this.captureStrategy = strategy; return this; }

    public SelectionCreator restrictOrientation(int orientation) { this.orientation = orientation; return this; }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) throw new IllegalArgumentException("thumbnailScale must be in (0, 1]");
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) { this.imageEngine = engine; return this; }

    public SelectionCreator originalEnable(boolean enable) { this.originalEnable = enable; return this; }

    public SelectionCreator maxOriginalSize(int size) { this.maxOriginalSize = size; return this; }

    public SelectionCreator theme(int themeId) { this.themeId = themeId; return this; }

    /** Opens the system picker; the result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(pickerType())
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (mimeTypes.size() > 1) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) types[i++] = type.toString();
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        try {
            start(activity, intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setType(pickerType());
            start(activity, pick, requestCode);
        }
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        Fragment fragment = matisse.getFragment();
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /** One mime type as is; otherwise the image, video or any-type wildcard, by what the set holds. */
    private String pickerType() {
        if (mimeTypes.size() == 1) return mimeTypes.iterator().next().toString();
        boolean images = true, videos = true;
        for (MimeType type : mimeTypes) {
            images &= MimeType.isImage(type.toString());
            videos &= MimeType.isVideo(type.toString());
        }
        return images ? "image/*" : videos ? "video/*" : "*/*";
    }
}
