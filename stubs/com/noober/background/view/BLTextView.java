// Stand-in for BackgroundLibrary's BLTextView (com.noober.background), written from the app's own
// callers (layouts with id and size only; code sets text, visibility and clickability).
// Here: a plain TextView, since no bl_* background attributes are used.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BLTextView extends TextView {

    public BLTextView(Context context) {
        super(context);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
