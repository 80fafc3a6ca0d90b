// Stand-in for the Matisse image picker library (com.zhihu.matisse), written from the app's callers:
// a rule that rejects picked items (the app's GifSizeFilter), with the size unit K = 1024.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    /** The mime types this filter applies to. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item passes, otherwise why it can't be selected. */
    public abstract IncapableCause filter(Context context, Item item);

    /** True when the item's mime type is one of constraintTypes(). */
    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) return true;
        }
        return false;
    }
}
