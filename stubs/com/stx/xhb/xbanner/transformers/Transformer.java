// Stand-in for the XBanner carousel library (com.stx.xhb.xbanner), written from the app's callers:
// the page-change animation of a banner; Default is the ViewPager's plain slide.
package com.stx.xhb.xbanner.transformers;

import androidx.viewpager.widget.ViewPager;

public enum Transformer {
    Default;

    /** The ViewPager transformer for this animation, null for the plain slide. */
    public ViewPager.PageTransformer create() {
        return null;
    }
}
