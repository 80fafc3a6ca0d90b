// Stand-in for the DslTabLayout library (com.angcyo.tablayout), written from the app's callers:
// the link from a DslTabLayout to the pager it drives (the app's ViewPager1Delegate).
package com.angcyo.tablayout;

public interface ViewPagerDelegate {
    /** The page the pager shows now. */
    int onGetCurrentIndex();

    /** A tab was selected (by a tap when fromUser): the pager should show toIndex. */
    void onSetCurrentIndex(int fromIndex, int toIndex, boolean reselect, boolean fromUser);
}
