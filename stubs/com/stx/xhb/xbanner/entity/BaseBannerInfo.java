// Stand-in for the XBanner carousel library (com.stx.xhb.xbanner), written from the app's callers:
// one banner page's model: what to show (a URL, a resource id, ...) and an optional title.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
